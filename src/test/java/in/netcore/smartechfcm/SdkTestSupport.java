package in.netcore.smartechfcm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import backend.BackendStandIn;

import in.netcore.smartechfcm.db.DatabaseHelper;
import in.netcore.smartechfcm.db.SmtDatabase;
import in.netcore.smartechfcm.preferences.AppPreferences;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Each Robolectric test has a new application: the SDK's singletons that keep the first one are
 * dropped, and the backend stand-in is started and named through smartech.backend.
 */
public final class SdkTestSupport {

    public static final String APP_ID = "0123456789abcdef0123456789abcdef";

    private SdkTestSupport() {
    }

    public static Application freshApplication() {
        try {
            for (String name : new String[]{"instance", "helper"}) {
                Field field = SmtDatabase.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field helper = DatabaseHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        NetcoreSDK.setSMTNotificationListener(null);
        return RuntimeEnvironment.getApplication();
    }

    public static BackendStandIn startBackend() throws java.io.IOException {
        BackendStandIn backend = new BackendStandIn(0);
        System.setProperty("smartech.backend", backend.url());
        return backend;
    }

    /** Lets the SDK post: a 32-character app id and an expiry. */
    public static void enableSdk(Context context) {
        preferences(context).edit().putString("app_id", APP_ID).putLong("expiry", 1L).commit();
    }

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
