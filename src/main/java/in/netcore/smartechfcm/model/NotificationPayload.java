/*
 * Holds one received notification's fields as final references, set only through the constructor
 * and read through getters. The getters return the same list, JSONArray and Bundle that were
 * passed in, so a reader that changes one of them changes it for every other holder of this
 * payload.
 */
package in.netcore.smartechfcm.model;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A received notification's data object, read once by NotificationPayloadFactory. Absent texts are
 * empty strings.
 */
public class NotificationPayload {
    private final String trackingId;
    private final String title;
    private final String message;
    private final String subtitle;
    private final String imageUrl;
    private final String deeplink;
    private final String channelId;
    private final String channelType;
    /**
     * NotificationPayloadFactory passes the customPayload object as JSON text, or an empty string
     * when the data has none.
     */
    private final String customPayload;
    /**
     * Pairs of action name and action deeplink, in the order of the data's array. The factory
     * always passes a list, which is empty when the data has no buttons.
     */
    private final ArrayList<KeyValuePair> actionButtons;
    private final JSONArray carouselElements;
    private final String carouselLayout;
    /**
     * The factory fills this from the whole data object, so fields that also exist above appear
     * here again, as the strings the factory copied.
     */
    private final Bundle extras;

    public NotificationPayload(String trackingId, String title, String message, String subtitle, String imageUrl,
                               String deeplink, String channelId, String channelType, String customPayload,
                               ArrayList<KeyValuePair> actionButtons, JSONArray carouselElements,
                               String carouselLayout, Bundle extras) {
        this.trackingId = trackingId;
        this.title = title;
        this.message = message;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.deeplink = deeplink;
        this.channelId = channelId;
        this.channelType = channelType;
        this.customPayload = customPayload;
        this.actionButtons = actionButtons;
        this.carouselElements = carouselElements;
        this.carouselLayout = carouselLayout;
        this.extras = extras;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getCustomPayload() {
        return customPayload;
    }

    public ArrayList<KeyValuePair> getActionButtons() {
        return actionButtons;
    }

    /**
     * The carousel's elements ({imgUrl, imgTitle}), or null when there are none.
     */
    public JSONArray getCarouselElements() {
        return carouselElements;
    }

    public String getCarouselLayout() {
        return carouselLayout;
    }

    /**
     * Every value of the data object, as text.
     */
    public Bundle getExtras() {
        return extras;
    }
}
