/*
 * Unpacks one push-amplification payload: it reads the on/off flag and the polling frequency,
 * stores the frequency, and hands each listed notification to PushNotificationHandler. Each
 * notification is marked with the push-amp gateway source code and, when it has a customPayload,
 * with isAmplified=1. Each one is then wrapped under a "data" key before it is handed on. The
 * caller gets an AmplifierResult holding the flag, whether the stored frequency changed, and the
 * frequency. Any parsing or dispatch error is logged and yields the fallback result (false, false,
 * 15).
 */
package in.netcore.smartechfcm.pushamp;

import android.content.Context;

import in.netcore.smartechfcm.model.GatewaySource;
import in.netcore.smartechfcm.model.ParamKeys;
import in.netcore.smartechfcm.preferences.AppPreferences;
import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.pushnotification.PushNotificationHandler;
import in.netcore.smartechfcm.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushAmplifier {

    public static final String TAG = PushAmplifier.class.getSimpleName();

    /**
     * Returns true only when the value differs from the one in AppPreferences, and saves it in
     * that case. For example, a stored 15 and an incoming 30 saves 30 and returns true, while an
     * incoming 15 writes nothing and returns false.
     */
    private static boolean updateFrequency(Context context, int frequency) {
        if (frequency != AppPreferences.getInstance(context).getFrequency()) {
            AppPreferences.getInstance(context).setFrequency(frequency);
            return true;
        }
        return false;
    }


    public static AmplifierResult processAmplifiedPayload(Context context, String payload) {
        try {
            JSONObject jsonObject = new JSONObject(payload);
            // A missing pa_enable counts as disabled and a missing pa_freq as 15, the same
            // frequency the error fallback returns.
            int enable = jsonObject.optInt("pa_enable", 0);
            int frequency = jsonObject.optInt("pa_freq", 15);

            boolean isUpdated = updateFrequency(context, frequency);

            // optJSONArray returns null when the key is absent. The length() call below then
            // throws, and the catch returns the fallback result.
            JSONArray jaNotification = jsonObject.optJSONArray("notifications");

            // The preference is read once, so every notification in this payload goes down the
            // same handler branch.
            boolean isNRC = AppPreferences.getInstance(context).isNotificationRenderingEnabled();

            // Each notification is tagged as push-amplified and passed on to the notification handler
            for (int i = 0; i < jaNotification.length(); i++) {
                // A fresh root is built for each notification, so no "data" entry is carried over
                // from the previous iteration.
                JSONObject preparedPayloadRoot = new JSONObject();
                JSONObject notification = jaNotification.optJSONObject(i);
                notification.put(ParamKeys.gwSource, GatewaySource.GW_SOURCE_PUSH_AMP.getCode());

                JSONObject customPayload = notification.optJSONObject("customPayload");
                if (customPayload != null) {
                    customPayload.put("isAmplified", 1);
                }

                // The handlers receive the notification nested under "data" rather than the bare
                // notification object.
                preparedPayloadRoot.put("data", notification);

                if (isNRC) {
                    PushNotificationHandler.handleReceivedNotification(context, preparedPayloadRoot, 1);
                } else {
                    PushNotificationHandler.checkAndRenderNotification(context, preparedPayloadRoot, 1);
                }
            }

            // Only pa_enable equal to exactly 1 enables the feature; 2 or -1 count as disabled.
            return new AmplifierResult(enable == 1, isUpdated, frequency);

        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }

        return new AmplifierResult(false, false, 15);

    }


}
