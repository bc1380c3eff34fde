/*
 * Turns a push's JSON data object into a NotificationPayload and builds the PendingIntent fired
 * when the notification is tapped. createPayload reads every key with opt calls, so a missing key
 * gives an empty string or null rather than an exception. createContentIntent then takes the
 * deeplink, trid and customPayload back out of that payload.
 */
package in.netcore.smartechfcm.pushnotification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import in.netcore.smartechfcm.StateListener;
import in.netcore.smartechfcm.model.KeyValuePair;
import in.netcore.smartechfcm.model.NotificationPayload;
import in.netcore.smartechfcm.util.Utils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a notification's data object into a NotificationPayload, and makes its tap intent.
 */
public class NotificationPayloadFactory {

    public static NotificationPayload createPayload(Context context, JSONObject data) {
        ArrayList<KeyValuePair> actionButtons = new ArrayList<>();
        JSONArray buttons = data.optJSONArray("actionButton");
        // A missing actionButton array gives no buttons. Entries that are not objects are skipped,
        // and a button without a name or deeplink gets an empty string for it.
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject button = buttons.optJSONObject(i);
            if (button != null) {
                actionButtons.add(new KeyValuePair(button.optString("actionName"), button.optString("actionDeeplink")));
            }
        }
        JSONObject customPayload = data.optJSONObject("customPayload");
        Bundle extras = new Bundle();
        // Copies every entry that Utils.jsonStringToMap returns for the whole data object, so the
        // bundle repeats the parsed fields next to any other keys.
        for (Map.Entry<String, String> entry : Utils.jsonStringToMap(data.toString()).entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        return new NotificationPayload(data.optString("trid"), data.optString("title"), data.optString("message"),
                data.optString("subtitle"), data.optString("image"), data.optString("deeplink"),
                data.optString("channelId"), data.optString("channelType"),
                customPayload == null ? "" : customPayload.toString(), actionButtons,
                data.optJSONArray("carousel"), data.optString("carouselLayout"), extras);
    }

    /**
     * A broadcast to StateListener with the extras of an action button (deeplink, trid,
     * customPayload) and no action title.
     */
    public static PendingIntent createContentIntent(Context context, NotificationPayload payload) {
        Intent intent = new Intent(context, StateListener.class);
        intent.setAction(StateListener.ACTION);
        // Lets the broadcast reach the app even while the app is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("deeplink", payload.getDeeplink());
        intent.putExtra("trid", payload.getTrackingId());
        intent.putExtra("customPayload", payload.getCustomPayload());
        // A random request code makes it unlikely that this PendingIntent matches an earlier
        // notification's, so FLAG_UPDATE_CURRENT does not overwrite that notification's extras.
        // FLAG_IMMUTABLE stops anyone who is handed the intent from changing its extras.
        return PendingIntent.getBroadcast(context, Utils.randomInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
