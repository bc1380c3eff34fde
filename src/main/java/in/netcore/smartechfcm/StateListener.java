/*
 * Handles a tapped notification from the extras of its intent: it cancels the notification, looks
 * up the message stored under trid, builds an opened report from that message's metadata and
 * gateway token, hands it to NetcoreSDK.send, and finally starts a view activity for the deeplink.
 * All steps run in one try, so an exception anywhere skips the rest and is only logged.
 */
package in.netcore.smartechfcm;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import in.netcore.smartechfcm.db.SmtDatabase;
import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.model.GatewaySource;
import in.netcore.smartechfcm.model.ParamKeys;
import in.netcore.smartechfcm.network.RequestBuilder;
import in.netcore.smartechfcm.pushnotification.DeliveryReporter;
import in.netcore.smartechfcm.pushnotification.PushNotificationHandler;
import in.netcore.smartechfcm.util.Utils;

import org.json.JSONObject;

/**
 * Receives the taps on a notification and on its action buttons: dismisses the notification,
 * reports the open with the tapped deeplink as click link, and opens that deeplink.
 */
public class StateListener extends BroadcastReceiver {

    public static final String ACTION = "in.netcore.smartechfcm.NOTIFICATION_LISTENER";

    private static final String TAG = StateListener.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String trid = intent.getStringExtra("trid");
            String deeplink = intent.getStringExtra("deeplink");
            // A missing pushid extra reads as 0, and 0 skips the cancel.
            int pushId = intent.getIntExtra("pushid", 0);
            if (pushId != 0) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(pushId);
            }

            String message = SmtDatabase.getInstance(context).getNotificationMessage(trid);
            // A message that is missing or not valid JSON becomes an empty object, so data is null
            // below; pnMeta is checked for null when the report is built.
            JSONObject stored = Utils.isValidJson(message) ? new JSONObject(message) : new JSONObject();
            JSONObject pnMeta = PushNotificationHandler.getPnMeta(stored);
            JSONObject data = stored.optJSONObject("data");
            // fromCode reads an absent or unknown code as FCM.
            GatewaySource gatewaySource = GatewaySource.fromCode(data == null ? 0 : data.optInt(ParamKeys.gwSource));
            String token = DeliveryReporter.getToken(context, gatewaySource);
            // NetcoreSDK.send posts on its own thread and returns at once, so the deeplink opens
            // without waiting for the report; while the SDK is disabled the report is dropped.
            NetcoreSDK.send(context, new RequestBuilder(context).getNotifOpenedRequest(context,
                    pnMeta == null ? new JSONObject() : pnMeta, token, trid, deeplink,
                    PushNotificationHandler.getAmplifiedValue(message), gatewaySource));

            if (Utils.isNotEmpty(deeplink)) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                // The receiver's Context is not an Activity, so starting one from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(open);
            }
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
    }
}
