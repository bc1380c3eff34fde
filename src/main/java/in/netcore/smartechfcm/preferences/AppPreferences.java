/*
 * Wraps one private SharedPreferences file with a cached instance and typed getters and setters
 * for fixed keys. An unset key reads as a default: an empty string for texts, 0 for numbers, and
 * false for flags, except notification_enabled, which reads as true. Setters use apply(), so a
 * later read sees the new value at once while the write to disk happens in the background.
 */
package in.netcore.smartechfcm.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings and cached values, kept in one SharedPreferences file. Values the SDK only
 * reads (app id, expiry, endpoint, ...) are written there by whoever configures the SDK.
 */
public class AppPreferences {

    public static final String PREFERENCES_NAME = "smartech_preferences";

    private static AppPreferences instance;

    /**
     * Kept only so getInstance can tell whether the cached instance belongs to the same context.
     */
    private final Context context;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot both build an instance at the same time.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        // Falls back to the given context when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The cached instance is replaced whenever the resolved context is a different object,
        // even if it refers to the same app.
        if (instance == null || instance.context != appContext) {
            instance = new AppPreferences(appContext);
        }
        return instance;
    }

    private String getString(String key) {
        // An unset key reads as an empty string, so callers test for emptiness.
        return preferences.getString(key, "");
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk asynchronously, so nothing
        // tells the caller whether the disk write failed.
        preferences.edit().putString(key, value).apply();
    }

    public String getAppId() {
        return getString("app_id");
    }

    public String getSenderId() {
        return getString("sender_id");
    }

    public String getUserId() {
        return getString("user_id");
    }

    public String getPushToken() {
        return getString("push_token");
    }

    public String getEndpointUrl() {
        return getString("endpoint_url");
    }

    public String getLatitude() {
        return getString("latitude");
    }

    public String getLongitude() {
        return getString("longitude");
    }

    public String getCgKey() {
        return getString("cg_key");
    }

    public String getMid() {
        return getString("mid");
    }

    /**
     * When the SDK's panel expires; 0 until set, and 0 keeps the SDK disabled.
     */
    public long getExpiry() {
        return preferences.getLong("expiry", 0);
    }

    public boolean isOptOut() {
        return preferences.getBoolean("opt_out", false);
    }

    public boolean isForceRefresh() {
        return preferences.getBoolean("force_refresh", false);
    }

    public boolean shouldIgnoreNotifications() {
        return preferences.getBoolean("ignore_notifications", false);
    }

    public boolean isNotificationRenderingEnabled() {
        return preferences.getBoolean("notification_rendering", false);
    }

    public int getFcmProcessFlag() {
        return preferences.getInt("fcm_process_flag", 0);
    }

    public int getXiaomiProcessFlag() {
        return preferences.getInt("xiaomi_process_flag", 0);
    }

    public String getAdId() {
        return getString("ad_id");
    }

    public void setAdId(String adId) {
        putString("ad_id", adId);
    }

    public String getDeviceId() {
        return getString("device_id");
    }

    public void setDeviceId(String deviceId) {
        putString("device_id", deviceId);
    }

    public String getIdentity() {
        return getString("identity");
    }

    public void saveIdentity(String identity) {
        putString("identity", identity);
    }

    public void saveAttributionParams(String attributionParams) {
        putString("attribution_params", attributionParams);
    }

    public String getStoredRequestHash() {
        return getString("request_hash");
    }

    public void setStoredRequestHash(String hash) {
        putString("request_hash", hash);
    }

    public String getSdkVersion() {
        return getString("sdk_version");
    }

    public void setSdkVersion(String sdkVersion) {
        putString("sdk_version", sdkVersion);
    }

    public String getAppVersion(Context context) {
        return getString("app_version");
    }

    public void setAppVersion(String appVersion) {
        putString("app_version", appVersion);
    }

    public void setOsVersion(String osVersion) {
        putString("os_version", osVersion);
    }

    public int getFrequency() {
        // Reads 0 until setFrequency has stored a value.
        return preferences.getInt("frequency", 0);
    }

    public void setFrequency(int frequency) {
        preferences.edit().putInt("frequency", frequency).apply();
    }

    public boolean isNotificationEnabled() {
        // Unlike the other flags, an unset value counts as enabled, so notifications are on until
        // setNotificationEnabled(false) is called.
        return preferences.getBoolean("notification_enabled", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        preferences.edit().putBoolean("notification_enabled", enabled).apply();
    }
}
