/*
 * Drives PushNotificationHandler and PushAmplifier end to end under Robolectric. A BackendStandIn
 * receives delivery, open and activity posts, and a second local HTTP server returns the same PNG
 * for every path, so image and carousel downloads succeed. Shown notifications are read back from
 * Robolectric's shadow NotificationManager. Work that finishes on background threads or the main
 * looper is awaited with bounded polling. Each test resets the SDK singletons and enables the SDK;
 * afterwards both servers stop and the backend property is cleared.
 */
package in.netcore.smartechfcm.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.app.NotificationCompat;

import backend.BackendStandIn;

import com.sun.net.httpserver.HttpServer;

import in.netcore.smartechfcm.NetcoreSDK;
import in.netcore.smartechfcm.SdkTestSupport;
import in.netcore.smartechfcm.db.SmtDatabase;
import in.netcore.smartechfcm.pushamp.AmplifierResult;
import in.netcore.smartechfcm.pushamp.PushAmplifier;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationHandlerTest {

    private Context context;
    private BackendStandIn backend;
    private HttpServer images;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        context = SdkTestSupport.freshApplication();
        backend = SdkTestSupport.startBackend();
        SdkTestSupport.enableSdk(context);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A blank 600×400 RGB image is encoded to PNG once, and the same bytes answer every
        // request. Any name passed to imageUrl therefore yields a valid picture.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port; imageUrl reads it back from getAddress.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        images.start();
    }

    @After
    public void tearDown() {
        backend.stop();
        images.stop(0);
        System.clearProperty("smartech.backend");
    }

    private String imageUrl(String name) {
        return "http://127.0.0.1:" + images.getAddress().getPort() + "/" + name + ".png";
    }

    private static JSONObject push(JSONObject data) throws Exception {
        return new JSONObject().put("data", data);
    }

    /**
     * Builds a full payload with title, message, subtitle, deeplink and pnMeta carrying campaign
     * 5. The delivery and open reports are later checked to carry the same campaign value.
     */
    private static JSONObject data(String trid) throws Exception {
        return new JSONObject().put("trid", trid).put("title", "Sale").put("message", "Half price today")
                .put("subtitle", "Shoes").put("deeplink", "shop://sale").put("pnMeta", new JSONObject().put("campaign", 5));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(manager);
    }

    @Test
    public void receivedNotificationIsStoredReportedAndHandedToTheListenerOnce() throws Exception {
        final List<JSONObject> heard = new ArrayList<>();
        // The listener records each payload, so the test can count how many times it was called.
        NetcoreSDK.setSMTNotificationListener((payload, pushId) -> heard.add(payload));
        JSONObject payload = push(data("tr-1"));

        // The same trid is handled twice. It must be stored once, heard once and reported once.
        // The 300 ms sleep before the recount checks that no second delivery report arrives late.
        PushNotificationHandler.handleReceivedNotification(context, payload, 3);
        PushNotificationHandler.handleReceivedNotification(context, payload, 3);

        assertEquals(payload.toString(), SmtDatabase.getInstance(context).getNotificationMessage("tr-1"));
        assertEquals(1, heard.size());
        List<String> delivered = backend.await("/pn_deliver", 1, 5000);
        JSONObject report = new JSONObject(delivered.get(0));
        assertEquals("tr-1", report.getString("trid"));
        assertEquals(5, report.getJSONObject("pnMeta").getInt("campaign"));
        // The payload has no customPayload, so the report carries isAmplified 0.
        assertEquals(0, report.getInt("isAmplified"));
        Thread.sleep(300);
        assertEquals(1, backend.posts("/pn_deliver").size());

        // sendDeliveryReport on a new trid also stores the notification as unread and posts a
        // second report. It does not call the listener.
        PushNotificationHandler.sendDeliveryReport(context, push(data("tr-2")), 4);
        assertEquals("unread", SmtDatabase.getInstance(context).getNotificationStatus("tr-2"));
        assertEquals(2, backend.await("/pn_deliver", 2, 5000).size());
        assertEquals(1, heard.size());
    }

    @Test
    public void notificationsWithoutTridOrWhileIgnoredAreLeftAlone() throws Exception {
        // With an empty trid, the payload is not rendered and hasTrackingId returns false.
        JSONObject noTrid = push(data("").put("trid", ""));
        assertFalse(PushNotificationHandler.checkAndRenderNotification(context, noTrid, 1));
        assertFalse(PushNotificationHandler.hasTrackingId(noTrid));

        // With ignore_notifications set, neither rendering nor handling stores anything, so both
        // status lookups yield "" and nothing is shown.
        SdkTestSupport.preferences(context).edit().putBoolean("ignore_notifications", true).commit();
        assertFalse(PushNotificationHandler.checkAndRenderNotification(context, push(data("tr-3")), 1));
        PushNotificationHandler.handleReceivedNotification(context, push(data("tr-4")), 1);
        assertEquals("", SmtDatabase.getInstance(context).getNotificationStatus("tr-3"));
        assertEquals("", SmtDatabase.getInstance(context).getNotificationStatus("tr-4"));
        assertEquals(0, notifications().size());
    }

    @Test
    public void plainNotificationShowsItsTextsButtonsAndPicture() throws Exception {
        // The channel is created first, so the payload's channelId "offers" is used as given; the
        // next test shows the case where the channel is missing.
        manager.createNotificationChannel(new NotificationChannel("offers", "Offers", NotificationManager.IMPORTANCE_HIGH));
        JSONObject data = data("tr-5").put("channelId", "offers").put("image", imageUrl("banner"))
                .put("actionButton", new JSONArray()
                        .put(new JSONObject().put("actionName", "Buy").put("actionDeeplink", "shop://buy"))
                        .put(new JSONObject().put("actionName", "Later").put("actionDeeplink", "")));

        // A second render of the same payload still returns true, yet only one notification is
        // shown.
        assertTrue(PushNotificationHandler.checkAndRenderNotification(context, push(data), 1));
        assertTrue(PushNotificationHandler.checkAndRenderNotification(context, push(data), 1));

        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("offers", notification.getChannelId());
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Shoes", notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        // The downloaded image becomes the big picture. Both buttons are added, including the one
        // with an empty deeplink. The notification has a content intent, and rendering also posts
        // one delivery report.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(2, notification.actions.length);
        assertEquals("Buy", notification.actions[0].title.toString());
        assertNotNull(notification.contentIntent);
        assertEquals(1, backend.await("/pn_deliver", 1, 5000).size());
    }

    @Test
    public void missingChannelFallsBackToTheDefaultOneOfItsType() throws Exception {
        // Channel "gone" does not exist, so the default channel named from the lowercased
        // channelType is used and created. With no image, the message goes into the big-text style
        // instead of a picture.
        PushNotificationHandler.renderSmtNotification(context, push(data("tr-6").put("channelId", "gone").put("channelType", "Promo")));
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("smt_default_channel_promo", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("smt_default_channel_promo"));
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Half price today", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    /**
     * Idles the main looper and sleeps 20 ms per round, for up to 250 rounds (about 5 s), then
     * asserts the exact count.
     */
    private List<Notification> awaitNotifications(int count) throws InterruptedException {
        for (int i = 0; i < 250 && notifications().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, notifications().size());
        return notifications().getAllNotifications();
    }

    private static JSONArray carousel(String... imageUrls) throws Exception {
        JSONArray carousel = new JSONArray();
        for (String url : imageUrls) {
            carousel.put(new JSONObject().put("imgUrl", url).put("imgTitle", "Title"));
        }
        return carousel;
    }

    @Test
    public void carouselsInARowAreEachShownWithTheirOwnPictures() throws Exception {
        // Two carousels are sent back to back, one landscape and one in the default layout. Each
        // expanded view inflates with two children, and the four saved image files show that
        // neither carousel overwrote the other's pictures.
        PushNotificationHandler.renderSmtNotification(context, push(data("tr-7")
                .put("carousel", carousel(imageUrl("one"), imageUrl("two"))).put("carouselLayout", "CarouselLandscape")));
        PushNotificationHandler.renderSmtNotification(context, push(data("tr-7b")
                .put("carousel", carousel(imageUrl("three"), imageUrl("four")))));

        for (Notification notification : awaitNotifications(2)) {
            assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
            ViewGroup flipper = (ViewGroup) notification.bigContentView.apply(context, null);
            assertEquals(2, flipper.getChildCount());
        }
        String[] saved = context.getDir("carousel", Context.MODE_PRIVATE).list();
        assertEquals(4, saved.length);
    }

    @Test
    public void carouselWithoutPicturesIsStillShown() throws Exception {
        // A carousel whose only image URL is empty is still shown, with an empty flipper.
        PushNotificationHandler.renderSmtNotification(context, push(data("tr-7c").put("carousel", carousel(""))));
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, ((ViewGroup) notification.bigContentView.apply(context, null)).getChildCount());
    }

    @Test
    public void tapOnAButtonDismissesReportsTheOpenAndOpensTheDeeplink() throws Exception {
        // gwSource 3 is set here so the open report can be checked to carry it.
        JSONObject data = data("tr-8").put("gwSource", 3)
                .put("actionButton", new JSONArray().put(new JSONObject().put("actionName", "Buy").put("actionDeeplink", "shop://buy")));
        PushNotificationHandler.checkAndRenderNotification(context, push(data), 1);
        Notification notification = notifications().getAllNotifications().get(0);

        // Sending the button's intent and idling the main looper dismisses the notification. It
        // posts an open report with the button's deeplink as apnClickLink and starts an
        // ACTION_VIEW activity for that deeplink.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, notifications().size());
        JSONObject open = new JSONObject(backend.await("/pn_open", 1, 5000).get(0));
        assertEquals("tr-8", open.getString("trid"));
        assertEquals("shop://buy", open.getString("apnClickLink"));
        assertEquals(5, open.getJSONObject("pnMeta").getInt("campaign"));
        assertEquals(3, open.getInt("gwSource"));
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("shop://buy", started.getDataString());

        // Tapping the body reports the payload's main deeplink instead of the button's.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shop://sale", new JSONObject(backend.await("/pn_open", 2, 5000).get(1)).getString("apnClickLink"));
    }

    @Test
    public void eachButtonOfManyNotificationsKeepsItsOwnDeeplink() throws Exception {
        // Twenty notifications are rendered with ids 1 to 20, each with two buttons. The 40
        // distinct deeplinks found in the saved intents show that no button's extras were replaced
        // by a later notification's.
        for (int n = 0; n < 20; n++) {
            PushNotificationHandler.checkAndRenderNotification(context, push(data("tr-b" + n).put("actionButton", new JSONArray()
                    .put(new JSONObject().put("actionName", "Buy").put("actionDeeplink", "shop://buy/" + n))
                    .put(new JSONObject().put("actionName", "Later").put("actionDeeplink", "shop://later/" + n)))), n + 1);
        }
        Set<String> deeplinks = new HashSet<>();
        for (Notification notification : notifications().getAllNotifications()) {
            for (Notification.Action action : notification.actions) {
                deeplinks.add(shadowOf(action.actionIntent).getSavedIntent().getStringExtra("deeplink"));
            }
        }
        assertEquals(40, deeplinks.size());
    }

    @Test
    public void amplifiedPayloadStoresTheFrequencyAndHandsEachNotificationOn() throws Exception {
        // pa_enable turns amplification on, and pa_freq 30 is the frequency the result must
        // report.
        JSONObject payload = new JSONObject().put("pa_enable", 1).put("pa_freq", 30)
                .put("notifications", new JSONArray().put(data("tr-9").put("customPayload", new JSONObject())));
        // The result reports the new frequency. The notification is rendered, its stored payload
        // has amplified value 1, and its delivery report says isAmplified 1.
        AmplifierResult result = PushAmplifier.processAmplifiedPayload(context, payload.toString());
        assertTrue(result.isEnabled());
        assertTrue(result.isFrequencyUpdated());
        assertEquals(30, result.getFrequency());
        assertEquals(1, notifications().size());
        String stored = SmtDatabase.getInstance(context).getNotificationMessage("tr-9");
        assertEquals(1, PushNotificationHandler.getAmplifiedValue(stored));
        assertEquals(1, new JSONObject(backend.await("/pn_deliver", 1, 5000).get(0)).getInt("isAmplified"));

        // With notification_rendering set, the second batch is stored as unread but not shown, so
        // the count stays at 1. Sending pa_freq 30 again reports no frequency update.
        SdkTestSupport.preferences(context).edit().putBoolean("notification_rendering", true).commit();
        result = PushAmplifier.processAmplifiedPayload(context,
                payload.put("notifications", new JSONArray().put(data("tr-10"))).toString());
        assertFalse(result.isFrequencyUpdated());
        assertEquals("unread", SmtDatabase.getInstance(context).getNotificationStatus("tr-10"));
        // No customPayload: the delivery report agrees with the open report's 0.
        assertEquals(0, new JSONObject(backend.await("/pn_deliver", 2, 5000).get(1)).getInt("isAmplified"));
        assertEquals(1, notifications().size());

        // An empty object does not enable amplification.
        assertFalse(PushAmplifier.processAmplifiedPayload(context, "{}").isEnabled());
    }

    @Test
    public void channelStateChangesAreTrackedOnlyWhenTheSdkIsEnabled() throws Exception {
        // While the SDK is disabled, the first check posts nothing. After enabling, the disabled
        // state posts 85, a repeat with no change posts nothing, and turning notifications on
        // posts 84. The sleep and re-read make sure no extra event arrives late.
        SdkTestSupport.preferences(context).edit().putLong("expiry", 0L).commit();
        notifications().setNotificationsEnabled(false);
        PushNotificationHandler.trackNotificationChannelState(context);
        SdkTestSupport.enableSdk(context);
        PushNotificationHandler.trackNotificationChannelState(context);
        PushNotificationHandler.trackNotificationChannelState(context);
        notifications().setNotificationsEnabled(true);
        PushNotificationHandler.trackNotificationChannelState(context);

        List<String> events = backend.await("/app_activity", 2, 5000);
        Thread.sleep(300);
        events = backend.posts("/app_activity");
        assertEquals(2, events.size());
        assertEquals("85", new JSONObject(events.get(0)).getString("eventid"));
        assertEquals("84", new JSONObject(events.get(1)).getString("eventid"));
    }

    @Test
    public void payloadReadersFindTheirValues() throws Exception {
        // The readers take trid, deeplink and pnMeta from data, and the amplified value from
        // customPayload.isAmplified.
        JSONObject payload = push(data("tr-11").put("customPayload", new JSONObject().put("isAmplified", 1)));
        assertEquals("tr-11", PushNotificationHandler.getTrackingId(payload));
        assertEquals("shop://sale", PushNotificationHandler.getDeeplink(payload));
        assertEquals(5, PushNotificationHandler.getPnMeta(payload).getInt("campaign"));
        assertTrue(PushNotificationHandler.hasTrackingId(payload));
        assertEquals(1, PushNotificationHandler.getAmplifiedValue(payload.toString()));
        // Adding a top-level isAmplified of 0 makes the result 0, so that key wins over the one in
        // customPayload.
        assertEquals(0, PushNotificationHandler.getAmplifiedValue(payload.put("isAmplified", 0).toString()));
        // Missing values give an empty deeplink and a null pnMeta.
        assertEquals("", PushNotificationHandler.getDeeplink(new JSONObject()));
        assertNull(PushNotificationHandler.getPnMeta(push(new JSONObject())));
    }
}
