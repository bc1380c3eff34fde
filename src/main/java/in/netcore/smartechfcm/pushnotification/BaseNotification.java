package in.netcore.smartechfcm.pushnotification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import in.netcore.smartechfcm.util.Utils;

/**
 * The builder every SDK notification starts from.
 */
public abstract class BaseNotification {

    /**
     * A builder on the given channel with the SDK's small icon, cancelled when tapped.
     */
    public NotificationCompat.Builder getNotificationBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(Utils.getSmallNotificationIconResId(context))
                .setAutoCancel(true);
    }
}
