/*
 * Builds and posts one system notification from a NotificationData object. showNotification fills
 * a NotificationCompat builder from the data. It uses a big-picture style when an image bitmap is
 * present and a big-text style otherwise, adds one broadcast action per action button through
 * addActionButtons, and posts the result under the data's push id, picking a random id when that
 * id is 0. Each button's PendingIntent targets StateListener and carries the tracking id, push id,
 * custom payload, and the button's title and link as extras. Both methods log and report any
 * exception instead of throwing it, so a failure leaves the notification unshown or missing
 * buttons.
 */
package in.netcore.smartechfcm.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import in.netcore.smartechfcm.StateListener;
import in.netcore.smartechfcm.data.NotificationData;
import in.netcore.smartechfcm.exception.ErrorInfo;
import in.netcore.smartechfcm.exception.ErrorReporter;
import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.model.KeyValuePair;
import in.netcore.smartechfcm.util.Utils;

import java.util.ArrayList;

/**
 * This class is responsible for showing notification
 */

public class NotificationDisplayer extends BaseNotification {
    public static final String LOG_TAG = NotificationDisplayer.class.getSimpleName();
    /**
     * Kept for the displayer's lifetime; showNotification may write a new pushId back into this
     * object.
     */
    private final NotificationData notificationData;
    private final Context context;

    /**
     * Create the instance of this object and set the NotificationData object that which
     * data need to be displayed
     *
     * @param context          application context or activity context
     * @param notificationData NotificationData object
     */
    public NotificationDisplayer(Context context, NotificationData notificationData) {
        this.context = context;
        this.notificationData = notificationData;
    }

    /**
     * Generate the notification using notification data object and trigger this request to
     * OS for show the notification
     *
     * @param notificationManager notification manager instane for raising a request of notification
     */
    public void showNotification(NotificationManager notificationManager) {
        try {
            // getNotificationBuilder is inherited from BaseNotification and receives the channel
            // id the caller already resolved.
            NotificationCompat.Builder nBuilder = getNotificationBuilder(context, notificationData.channelId);
            nBuilder.setContentTitle(notificationData.title)
                    .setContentText(notificationData.message)
                    .setContentIntent(notificationData.contentIntent);

            // Sub text is set only when the subtitle has visible characters; a null, empty or
            // whitespace-only subtitle leaves it unset.
            if (notificationData.subtitle != null && !notificationData.subtitle.trim().equals("")) {
                nBuilder.setSubText(notificationData.subtitle);
            }

            if (notificationData.image != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                // The message doubles as the summary under the expanded picture, and
                // bigLargeIcon(null) hides the large icon while the picture is expanded.
                bigPictureStyle.setSummaryText(notificationData.message)
                        .bigLargeIcon(null)
                        .bigPicture(notificationData.image);
                nBuilder.setStyle(bigPictureStyle);
            } else {
                // Without an image, BigTextStyle lets a long message expand past the single
                // collapsed line.
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(notificationData.message);
                nBuilder.setStyle(bigTextStyle);

            }

            if (notificationData.contentIntent != null) {
                nBuilder.setContentIntent(notificationData.contentIntent);
            }

            if (notificationData.actionButtons != null && notificationData.actionButtons.size() > 0) {
                addActionButtons(nBuilder, notificationData, notificationData.actionButtons);
            }


            // The large icon is set only when the resource id found for
            // SMT_LARGE_NOTIFICATION_ICON differs from the app icon's id.
            if (Utils.getNotificationIconResId(context, "SMT_LARGE_NOTIFICATION_ICON") != Utils.getAppIconResId(context)) {
                nBuilder.setLargeIcon(Utils.getLargeNotificationIcon(context));
            }

            // A push id of 0 is treated as unset, and the id picked here is written back into
            // notificationData. Action buttons were built above, so their "pushid" extra carries
            // the value from before this step. NotificationManager replaces any earlier
            // notification posted under the same id.
            if(notificationData.pushId == 0){
                notificationData.pushId = Utils.randomInt();
            }

            notificationManager.notify(notificationData.pushId, nBuilder.build());

        } catch (Exception ex) {
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(ex));

            ErrorInfo errorInfo = new ErrorInfo(LOG_TAG, "generateNotification", Utils.stackTraceToString(ex));
            ErrorReporter.report(context, errorInfo);
        }
    }

    /**
     * Each list entry becomes one button: its key is the label and the "action" extra, and its
     * value is the "deeplink" extra.
     */
    private void addActionButtons(final NotificationCompat.Builder nBuilder, NotificationData notificationData, ArrayList<KeyValuePair> actionButtonList) {
        try {
            if (actionButtonList != null && actionButtonList.size() > 0) {
                int reqcode;
                for (int i = 0; i < actionButtonList.size(); i++) {
                    // A random request code out of 10^9 keeps each button's PendingIntent its own,
                    // so FLAG_UPDATE_CURRENT below does not hand one button's extras to another.
                    reqcode = Utils.randomInt();
                    Bundle b = new Bundle();
                    String title = actionButtonList.get(i).getKey();
                    String url = actionButtonList.get(i).getValue();
                    b.putString("action", title);
                    b.putString("deeplink", url);
                    b.putString("trid", notificationData.trackingId);
                    b.putInt("pushid", notificationData.pushId);
                    b.putString("customPayload", notificationData.customPayload);

                    // The explicit component plus the action string route the tap to
                    // StateListener, and FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach
                    // the app even while it is in the stopped state.
                    Intent actionIntent = new Intent(context, StateListener.class);
                    actionIntent.setAction("in.netcore.smartechfcm.NOTIFICATION_LISTENER");
                    actionIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    actionIntent.putExtras(b);

                    PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, reqcode, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Icon resource 0 adds the button without an icon.
                    nBuilder.addAction(0, title, actionPendingIntent);
                }
            }

        } catch (Exception ex) {
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(ex));

            ErrorInfo errorInfo = new ErrorInfo(LOG_TAG, "addActionButton", Utils.stackTraceToString(ex));
            ErrorReporter.report(context, errorInfo);
        }
    }

}
