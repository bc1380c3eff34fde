package in.netcore.smartechfcm.logger;

import android.util.Log;

/**
 * The SDK's log calls, written to android.util.Log under the caller's tag.
 */
public class NCLogger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
