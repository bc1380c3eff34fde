/*
 * Builds one carousel notification: load turns each carousel element into a CarouselItem and waits
 * for the pictures to be saved, then show adds one page per saved picture to the flipper of the
 * expanded view and posts the notification. The two public entries differ only in the page layout
 * they pass down.
 */
package in.netcore.smartechfcm.carousel;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import in.netcore.smartechfcm.R;
import in.netcore.smartechfcm.model.NotificationPayload;
import in.netcore.smartechfcm.pushnotification.BaseNotification;
import in.netcore.smartechfcm.pushnotification.NotificationPayloadFactory;
import in.netcore.smartechfcm.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a payload's carousel: its images are downloaded, scaled and saved by CarouselImageLoader,
 * then one notification is posted whose expanded view flips through them with their titles.
 */
public class CarouselRenderer extends BaseNotification {

    public static void showCarousel(Context context, String channelId, NotificationPayload payload) {
        new CarouselRenderer().load(context, channelId, payload, R.layout.carousel_item);
    }

    public static void showLandscapeCarousel(Context context, String channelId, NotificationPayload payload) {
        new CarouselRenderer().load(context, channelId, payload, R.layout.carousel_item_landscape);
    }

    private void load(final Context context, final String channelId, final NotificationPayload payload, final int itemLayout) {
        final ArrayList<CarouselItem> items = new ArrayList<>();
        JSONArray elements = payload.getCarouselElements();
        int withImages = 0;
        // Elements that are not JSON objects are skipped; the others become items even without an
        // image URL, and only those with one are counted.
        for (int i = 0; i < elements.length(); i++) {
            JSONObject element = elements.optJSONObject(i);
            if (element != null) {
                CarouselItem item = new CarouselItem(element.optString("imgUrl"), element.optString("imgTitle"));
                items.add(item);
                withImages += Utils.isNotEmpty(item.getImageUrl()) ? 1 : 0;
            }
        }
        // The loader never calls back when there is no picture to load.
        if (withImages == 0) {
            show(context, channelId, payload, items, itemLayout);
            return;
        }
        // For example, three elements of which one is not an object and one has no imgUrl give two
        // items and a count of 1, which the loader is given; the item without a URL still stays in
        // the list.
        new CarouselImageLoader(context, items, withImages, new CarouselImageLoader.CompletionListener() {
            @Override
            public void onComplete() {
                show(context, channelId, payload, items, itemLayout);
            }
        }).start();
    }

    private void show(Context context, String channelId, NotificationPayload payload, ArrayList<CarouselItem> items, int itemLayout) {
        RemoteViews carousel = new RemoteViews(context.getPackageName(), R.layout.carousel);
        for (CarouselItem item : items) {
            // An item without a saved path, because it had no URL or its picture was not stored,
            // gets no page; if no item has one, the carousel is posted with no pages.
            if (item.getImagePath() == null) {
                continue;
            }
            RemoteViews page = new RemoteViews(context.getPackageName(), itemLayout);
            page.setImageViewBitmap(R.id.carousel_image, BitmapFactory.decodeFile(item.getImagePath()));
            page.setTextViewText(R.id.carousel_title, item.getTitle());
            carousel.addView(R.id.carousel_flipper, page);
        }
        // The collapsed view shows the payload's title and message; the carousel appears only as
        // the expanded content.
        NotificationCompat.Builder builder = getNotificationBuilder(context, channelId)
                .setContentTitle(payload.getTitle())
                .setContentText(payload.getMessage())
                .setContentIntent(NotificationPayloadFactory.createContentIntent(context, payload))
                .setCustomBigContentView(carousel);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id comes from Utils.randomInt(), and posting with an id already in use would replace
        // that notification instead of adding one.
        manager.notify(Utils.randomInt(), builder.build());
    }
}
