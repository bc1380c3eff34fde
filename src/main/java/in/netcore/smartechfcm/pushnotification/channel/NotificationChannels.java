package in.netcore.smartechfcm.pushnotification.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import in.netcore.smartechfcm.util.Utils;

import java.util.Locale;

/**
 * The notification channels the SDK posts on. Before Android O there are none, and every channel
 * counts as available.
 */
public class NotificationChannels {

    private static final String DEFAULT_CHANNEL_ID = "smt_default_channel";

    public static boolean isChannelAvailable(NotificationManager manager, String channelId) {
        if (!Utils.isAtLeastOreo()) {
            return true;
        }
        return Utils.isNotEmpty(channelId) && manager.getNotificationChannel(channelId) != null;
    }

    /**
     * The id of the SDK's default channel for a channel type, created when it is missing.
     */
    public static String createDefaultChannel(Context context, String channelType) {
        String type = Utils.isNotEmpty(channelType) ? channelType.toLowerCase(Locale.ROOT) : "";
        String channelId = type.isEmpty() ? DEFAULT_CHANNEL_ID : DEFAULT_CHANNEL_ID + "_" + type;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (!isChannelAvailable(manager, channelId)) {
            String name = type.isEmpty() ? "Notifications" : "Notifications (" + channelType + ")";
            manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT));
        }
        return channelId;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
