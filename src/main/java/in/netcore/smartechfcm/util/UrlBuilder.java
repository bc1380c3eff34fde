/*
 * Builds the endpoint URLs for the SDK's backend services by pairing a fixed base domain with an
 * endpoint path, plus query parameters for the notification and user-attribute calls. Every
 * builder goes through backend(), so the system property "smartech.backend" can redirect all of
 * them to one host. The URL is assembled with android.net.Uri.Builder and then run through
 * java.net.URL. A URL that java.net.URL rejects is logged and returned as an empty string rather
 * than thrown, so callers must treat "" as a failed build.
 */
package in.netcore.smartechfcm.util;

import android.content.Context;
import android.net.Uri;

import in.netcore.smartechfcm.preferences.AppPreferences;
import in.netcore.smartechfcm.logger.NCLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class UrlBuilder {

    private static final String TAG = UrlBuilder.class.getSimpleName();


    public static String getInAppRulesUrl() {
        return UrlBuilder.buildUrl("https://pnrules.vendor.example/", "inapp");
    }

    /**
     * The app id comes from AppPreferences and is concatenated into the path. A null id therefore
     * produces "inappactivity/null.json".
     */
    public static String getInAppActivityUrl(Context context) {
        String appId = AppPreferences.getInstance(context).getAppId();
        return UrlBuilder.buildUrl("https://pnrules.vendor.example/", "inappactivity/" + appId + ".json");
    }

    /**
     * The params map becomes the query string; see buildUrlWithParams for ordering and encoding.
     */
    public static String getNotificationsUrl(HashMap<String, String> params) {
        return UrlBuilder.buildUrlWithParams("https://pa.vendor.example/", "getnotifications", params);
    }

    public static String getRegisterUrl() {
        return UrlBuilder.buildUrl("https://pn.vendor.example/", "pn_register");
    }

    public static String getLoginUrl() {
        return UrlBuilder.buildUrl("https://pn.vendor.example/", "pn_login");
    }

    public static String getLogoutUrl() {
        return UrlBuilder.buildUrl("https://pn.vendor.example/", "pn_logout");
    }

    public static String getDeliverUrl() {
        return UrlBuilder.buildUrl("https://pn.vendor.example/", "pn_deliver");
    }

    public static String getOpenUrl() {
        return UrlBuilder.buildUrl("https://pn.vendor.example/", "pn_open");
    }

    public static String getActivityUrl() {
        return UrlBuilder.buildUrl("https://pn.vendor.example/", "app_activity");
    }

    public static String getActivityNgnUrl() {
        return UrlBuilder.buildUrl("https://pn.vendor.example/", "app_activity_ngn");
    }

    public static String getProfilePushUrl() {
        return UrlBuilder.buildUrl("https://pn.vendor.example/", "profilePush");
    }

    public static String getReplyUrl() {
        return UrlBuilder.buildUrl("https://pn.vendor.example/", "pn_reply");
    }

    public static String getTwaUrl() {
        return UrlBuilder.buildUrl("https://twabeta.vendor.example/", "req1");
    }

    public static String getUserAttributesUrl(HashMap<String, String> params) {
        return UrlBuilder.buildUrlWithParams("https://psegment.vendor.example/", "user_attr", params);
    }



    /**
     * The system property "smartech.backend", when set (e.g. "http://127.0.0.1:8080/"), replaces
     * every backend domain.
     */
    private static String backend(String domain) {
        return System.getProperty("smartech.backend", domain);
    }

    /**
     * Construct url with given domain and path
     *
     * @param domain   The domain
     * @param endPoint the endPoint
     */
    private static String buildUrl(final String domain, final String endPoint) {
        final Uri.Builder builder = Uri.parse(backend(domain)).
                buildUpon().
                path(endPoint);

        try {
            // The java.net.URL round trip checks the result: a string with no scheme, or one URL
            // has no handler for, throws MalformedURLException.
            return new URL(builder.build().toString()).toString();
        } catch (MalformedURLException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
            return "";
        }
    }


    /**
     * Construct url with given domain and path & attach all query parametter.
     *
     * @param domain   The domain
     * @param endPoint the endPoint
     * @param params   params need to be appended
     */
    public static String buildUrlWithParams(final String domain, final String endPoint, HashMap<String, String> params) {
        // Same path handling as buildUrl; a null params map throws before any URL is built, since
        // that exception is not caught here.
        final Uri.Builder builder = Uri.parse(backend(domain)).
                buildUpon().
                path(endPoint);

        // appendQueryParameter encodes each key and value. HashMap iteration order is unspecified,
        // so the order of query parameters can vary between calls.
        for (Map.Entry<String, String> pair : params.entrySet()) {
            builder.appendQueryParameter(pair.getKey(), pair.getValue());
        }

        builder.build();

        try {
            // Uri.Builder.toString() builds the URI itself, so the parameters added above are part
            // of the string checked here.
            return new URL(builder.toString()).toString();
        } catch (MalformedURLException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
            return "";
        }
    }
}
