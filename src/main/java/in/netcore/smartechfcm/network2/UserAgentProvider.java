/*
 * Returns the WebView default user-agent string, using the public API on Android 4.2 and later and
 * reflection on older versions. On any exception it falls back to a newly created WebView's
 * settings, or to an empty string if that also fails.
 */
package in.netcore.smartechfcm.network2;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.util.Utils;

import java.lang.reflect.Constructor;

public class UserAgentProvider {
    public static final String TAG = UserAgentProvider.class.getSimpleName();

    public static String getUserAgent(Context context) {
        String userAgent;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } else {
                // Older releases lack the static getter, so the non-public WebSettings(Context,
                // WebView) constructor is opened and called with a null WebView.
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    WebSettings settings = constructor.newInstance(context, null);
                    userAgent = settings.getUserAgentString();
                } finally {
                    // Resetting accessibility in finally runs even when newInstance throws.
                    constructor.setAccessible(false);
                }
            }
        } catch (Exception exception) {
            NCLogger.e(TAG, Utils.stackTraceToString(exception));
            userAgent = UserAgentProvider.getFallbackUserAgent(context);
        }
        return userAgent;
    }

    private static String getFallbackUserAgent(Context context) {
        String userAgent = "";
        try {
            WebView webview = new WebView(context);
            WebSettings webViewSettings = webview.getSettings();
            // Null settings leave the result as the empty string.
            if (webViewSettings != null) {
                userAgent = webViewSettings.getUserAgentString();
            }
        } catch (Exception exception) {
            NCLogger.e(TAG, Utils.stackTraceToString(exception));
        }
        return userAgent;
    }
}
