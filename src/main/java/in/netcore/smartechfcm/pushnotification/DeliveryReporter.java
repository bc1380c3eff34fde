/*
 * Builds a delivered event for one notification and passes it to NetcoreSDK.send. The event
 * carries the gateway's stored token and an amplified value derived from the message stored under
 * the tracking id. Both lookups go through the SmtDatabase instance.
 */
package in.netcore.smartechfcm.pushnotification;

import android.content.Context;

import in.netcore.smartechfcm.NetcoreSDK;
import in.netcore.smartechfcm.db.SmtDatabase;
import in.netcore.smartechfcm.model.GatewaySource;
import in.netcore.smartechfcm.network.RequestBuilder;

import org.json.JSONObject;

/**
 * Tells the backend that a notification was delivered.
 */
public class DeliveryReporter {

    public static void sendDeliveryReport(Context context, JSONObject pnMeta, String trid, int pushId, GatewaySource gatewaySource) {
        String token = getToken(context, gatewaySource);
        // Looks up the stored notification by trid, and PushNotificationHandler turns that stored
        // message into the amplified value that is sent.
        int isAmplified = PushNotificationHandler.getAmplifiedValue(SmtDatabase.getInstance(context).getNotificationMessage(trid));
        NetcoreSDK.send(context, new RequestBuilder(context)
                .getNotifDeliveredRequest(context, pnMeta, token, trid, isAmplified, gatewaySource));
    }

    /**
     * The stored token of the gateway: Xiaomi's for Xiaomi, FCM's for every other.
     */
    public static String getToken(Context context, GatewaySource gatewaySource) {
        // A null gateway is not Xiaomi, so it also reads the FCM token.
        return SmtDatabase.getInstance(context).getToken(gatewaySource == GatewaySource.GW_SOURCE_XIAOMI
                ? GatewaySource.GW_SOURCE_XIAOMI : GatewaySource.GW_SOURCE_FCM);
    }
}
