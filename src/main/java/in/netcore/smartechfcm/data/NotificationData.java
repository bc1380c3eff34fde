/*
 * Carries everything needed to show one notification as plain public fields, filled through
 * NotificationDataBuilder. The builder writes straight into a single instance and build returns
 * that same instance, so fields left unset stay null, or 0 for pushId.
 */
package in.netcore.smartechfcm.data;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Bundle;

import in.netcore.smartechfcm.model.KeyValuePair;

import java.util.ArrayList;

/**
 * What NotificationDisplayer shows: texts, optional picture, channel, tap intent and action
 * buttons (title to deeplink).
 */
public class NotificationData {
    public String title;
    public String subtitle;
    public String message;
    public Bitmap image;
    public String channelId;
    public PendingIntent contentIntent;
    public String customPayload;
    public ArrayList<KeyValuePair> actionButtons;
    public int pushId;
    public String trackingId;
    public Bundle extras;

    /**
     * Private so that instances come only from the builder.
     */
    private NotificationData() {
    }

    public static class NotificationDataBuilder {
        /**
         * Created with the builder, so one builder holds exactly one object: setters called after
         * build still change the object already returned, and a second build returns it again.
         */
        private final NotificationData data = new NotificationData();

        public NotificationDataBuilder setTitle(String title) {
            data.title = title;
            return this;
        }

        public NotificationDataBuilder setSubtitle(String subtitle) {
            data.subtitle = subtitle;
            return this;
        }

        public NotificationDataBuilder setMessage(String message) {
            data.message = message;
            return this;
        }

        public NotificationDataBuilder setImage(Bitmap image) {
            data.image = image;
            return this;
        }

        public NotificationDataBuilder setChannelId(String channelId) {
            data.channelId = channelId;
            return this;
        }

        public NotificationDataBuilder setContentIntent(PendingIntent contentIntent) {
            data.contentIntent = contentIntent;
            return this;
        }

        public NotificationDataBuilder setCustomPayload(String customPayload) {
            data.customPayload = customPayload;
            return this;
        }

        /**
         * The list is stored as given, so later changes to it show in this data.
         */
        public NotificationDataBuilder setActionButtons(ArrayList<KeyValuePair> actionButtons) {
            data.actionButtons = actionButtons;
            return this;
        }

        public NotificationDataBuilder setPushId(int pushId) {
            data.pushId = pushId;
            return this;
        }

        public NotificationDataBuilder setTrackingId(String trackingId) {
            data.trackingId = trackingId;
            return this;
        }

        public NotificationDataBuilder setExtras(Bundle extras) {
            data.extras = extras;
            return this;
        }

        /**
         * No field is checked here, so any of them may come back null.
         */
        public NotificationData build() {
            return data;
        }
    }
}
