package in.netcore.smartechfcm.network2;

import android.content.Context;

import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.model.ParamKeys;
import in.netcore.smartechfcm.util.IntStringHolder;
import in.netcore.smartechfcm.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpClient {
    public static final String TAG = HttpClient.class.getSimpleName();

    /**
     * A null or non-http URL goes to postHttps; there new URL(null) or the HttpsURLConnection cast
     * fails inside its try, so the caller gets (-1, "") rather than an exception.
     */
    public static IntStringHolder send(Context context, String url, String data) {
        IntStringHolder response;
        if (isHttpUrl(url)) {
            response = HttpClient.postHttp(context, url, data);
        } else {
            response = HttpClient.postHttps(context, url, data);
        }
        return response;
    }

    public static IntStringHolder get(String url) {
        IntStringHolder response;
        if (isHttpUrl(url)) {
            response = HttpClient.getHttp(url);
        } else {
            response = HttpClient.getHttps(url);
        }
        return response;
    }

    private static IntStringHolder getHttps(String url) {
        IntStringHolder response;
        try {
            URL u = new URL(url);
            HttpsURLConnection httpConnection = (HttpsURLConnection) u.openConnection();
            // getResponseCode sends the request; only 200 counts as success, so a 201, 204 or 404
            // also yields (-1, "") and the real code is not returned.
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = httpConnection.getInputStream();
                String responseBody = readStream(in);
                NCLogger.d(TAG, "GET Request: " + u);
                NCLogger.d(TAG, "Response status: " + httpConnection.getResponseCode() + " " +
                        httpConnection.getResponseMessage() + "   " + responseBody);
                response = new IntStringHolder(responseCode, responseBody);
            } else {
                response = new IntStringHolder(-1, "");
            }
        } catch (MalformedURLException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
            response = new IntStringHolder(-1, "");
        } catch (IOException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
            response = new IntStringHolder(-1, "");
        }
        return response;
    }

    /**
     * Same steps as getHttps on a plain HttpURLConnection; a change to either should be made to
     * both.
     */
    private static IntStringHolder getHttp(String url) {
        IntStringHolder response;
        try {
            URL u = new URL(url);
            HttpURLConnection httpConnection = (HttpURLConnection) u.openConnection();
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = httpConnection.getInputStream();
                String responseBody = readStream(in);
                NCLogger.d(TAG, "GET Request: " + u);
                NCLogger.d(TAG, "Response status: " + httpConnection.getResponseCode() + " " +
                        httpConnection.getResponseMessage() + "   " + responseBody);
                response = new IntStringHolder(responseCode, responseBody);
            } else {
                response = new IntStringHolder(-1, "");
            }
        } catch (MalformedURLException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
            response = new IntStringHolder(-1, "");
        } catch (IOException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
            response = new IntStringHolder(-1, "");
        }
        return response;
    }

    /**
     * readLine drops line terminators and lines are joined with nothing, so a body "a\nb" comes
     * back as "ab", whereas the POST readers rejoin with the line separator. Bytes are decoded
     * with the platform default charset, and an IOException mid-read returns the text read so far.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException le) {
            NCLogger.e(TAG, Utils.stackTraceToString(le));
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    NCLogger.e(TAG, Utils.stackTraceToString(e));

                }
            }
        }
        return builder.toString();
    }

    public static IntStringHolder postHttp(Context context, String urlString, String data) {
        IntStringHolder response;
        try {
            // The whole payload travels as one form field named data; for example data {"a":1} is
            // sent as data=%7B%22a%22%3A1%7D. A null data makes encode throw, which the catch
            // turns into (-1, "").
            String postParameter = "data=" + URLEncoder.encode(data, "UTF-8");
            URL url = new URL(urlString);
            String userAgent = Utils.getOrCreateDeviceId(context);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "application/json");
            // User-Agent carries the value from Utils.getOrCreateDeviceId rather than a browser
            // string.
            conn.setRequestProperty("User-Agent", userAgent);

            // Writing the body first opens the connection; getInputStream then throws IOException
            // for a 4xx or 5xx status, so those responses end in the catch as (-1, "") instead of
            // their code.
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(postParameter);
            wr.flush();
            wr.close();

            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            // flag skips the separator before the first line, so "a\nb\n" becomes "a", separator,
            // "b" with no trailing separator.
            boolean flag = false;
            String lineSeparator = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                builder.append(flag ? lineSeparator : "").append(line);
                flag = true;
            }

            // data is parsed as JSON only after the server has answered, so a payload that is not
            // a JSON object throws JSONException here and the call reports (-1, "") although the
            // request was sent.
            JSONObject jsonObject = new JSONObject(data);

            if (jsonObject.has(ParamKeys.eventId)) {
                jsonObject.optString(ParamKeys.eventId);
            } else if (jsonObject.has(ParamKeys.eventName)) {
                jsonObject.optString(ParamKeys.eventName);
            }

            NCLogger.d(TAG, "POST Request: " + url + " || Data: " + data + " || Response Message: " + conn.getResponseMessage());
            // Success returns the real status, such as 200, together with the joined body.
            return new IntStringHolder(conn.getResponseCode(), builder.toString());
        } catch (Exception ex) {
            NCLogger.e(TAG, Utils.stackTraceToString(ex));
            response = new IntStringHolder(-1, "");
        }
        return response;
    }

    /**
     * Mirrors postHttp on an HttpsURLConnection; a URL that does not open as HTTPS fails the cast
     * and returns (-1, "").
     */
    public static IntStringHolder postHttps(Context context, String urlString, String data) {
        IntStringHolder response;
        try {
            String postParameter = "data=" + URLEncoder.encode(data, "UTF-8");
            URL url = new URL(urlString);
            String userAgent = Utils.getOrCreateDeviceId(context);
            HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("User-Agent", userAgent);

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(postParameter);
            wr.flush();
            wr.close();

            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            boolean flag = false;
            String lineSeparator = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                builder.append(flag ? lineSeparator : "").append(line);
                flag = true;
            }

            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(ParamKeys.eventId)) {
                jsonObject.optString(ParamKeys.eventId);
            } else if (jsonObject.has(ParamKeys.eventName)) {
                jsonObject.optString(ParamKeys.eventName);
            }

            NCLogger.d(TAG, "POST Request: " + url + " || Data: " + data + " || Response Message: " + conn.getResponseMessage());
            return new IntStringHolder(conn.getResponseCode(), builder.toString());
        } catch (Exception ex) {
            NCLogger.e(TAG, Utils.stackTraceToString(ex));
            response = new IntStringHolder(-1, "");
        }
        return response;
    }

    public static boolean isHttpUrl(String url) {
        return url != null && url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://");
    }

}
