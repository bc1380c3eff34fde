package in.netcore.smartechfcm.notification;

import org.json.JSONObject;

/**
 * Handed in by the app to receive each stored notification's payload.
 */
public interface SMTNotificationListener {
    void getSmartechNotifications(JSONObject payload, int pushId);
}
