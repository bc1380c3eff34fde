// Stand-in for the push SDK's backend, which can't be had here: a small HTTP server on this machine
// that records what the SDK posts (the path and the decoded "data" form field) and answers a GET
// on a path with the last data posted there. Point the SDK at it with the system property
// smartech.backend=http://127.0.0.1:<port>/ ; run it alone with: java -cp target/classes backend.BackendStandIn 8080
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendStandIn {

    private final HttpServer server;
    private final Map<String, List<String>> posts = new HashMap<>();
    private boolean printPosts;

    public BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the SDK as smartech.backend. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The data posted to a path so far, oldest first. */
    public synchronized List<String> posts(String path) {
        List<String> list = posts.get(path);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /** Waits up to timeoutMillis for at least count posts to a path, and returns them. */
    public synchronized List<String> await(String path, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (posts(path).size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return posts(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String answer;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            String data = formField(read(exchange.getRequestBody()), "data");
            synchronized (this) {
                List<String> list = posts.get(path);
                if (list == null) {
                    list = new ArrayList<>();
                    posts.put(path, list);
                }
                list.add(data);
                notifyAll();
            }
            if (printPosts) {
                System.out.println("POST " + path + " " + data);
            }
            answer = "{\"status\":\"success\"}";
        } else {
            List<String> list = posts(path);
            if (list.isEmpty()) {
                status = 404;
                answer = "";
            } else {
                answer = list.get(list.size() - 1);
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString(StandardCharsets.UTF_8.name());
    }

    private static String formField(String body, String name) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn standIn = new BackendStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        standIn.printPosts = true;
        System.out.println("Backend stand-in at " + standIn.url());
    }
}
