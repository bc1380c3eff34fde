/*
 * Entry points that take an incoming push message as JSON, with its fields under a "data" object
 * that may hold a tracking id "trid". Depending on the entry point, the handlers store the message
 * in SmtDatabase, send a delivery report through DeliveryReporter with the "pnMeta" object and
 * gateway source, notify the registered SMTNotificationListener, or render the notification.
 * Rendering turns the data object into a NotificationPayload and makes sure its channel exists. It
 * then either shows a carousel or downloads an optional image and hands a NotificationData to
 * NotificationDisplayer. Small getters pull single fields from a payload, and
 * trackNotificationChannelState reports changes in whether notifications are enabled.
 */
package in.netcore.smartechfcm.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.netcore.smartechfcm.NetcoreSDK;
import in.netcore.smartechfcm.data.NotificationData;
import in.netcore.smartechfcm.db.SmtDatabase;
import in.netcore.smartechfcm.carousel.CarouselRenderer;
import in.netcore.smartechfcm.exception.ErrorInfo;
import in.netcore.smartechfcm.exception.ErrorReporter;
import in.netcore.smartechfcm.preferences.AppPreferences;
import in.netcore.smartechfcm.model.GatewaySource;
import in.netcore.smartechfcm.model.NotificationPayload;
import in.netcore.smartechfcm.model.ParamKeys;
import in.netcore.smartechfcm.network2.HttpClient;
import in.netcore.smartechfcm.pushnotification.channel.NotificationChannels;
import in.netcore.smartechfcm.util.Utils;
import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.notification.SMTNotificationListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationHandler {

    public static final String LOG_TAG = PushNotificationHandler.class
            .getSimpleName();
    public static Gson gson = new GsonBuilder().setPrettyPrinting()
            .create();


    /**
     * It will check tracking id on payload; if tracking id is available then entry for notification saved on local DB, send delivery status & notify the Notification listener
     * @param context application context
     * @param messagePayload notification payload
     * @param pushId notification id
     */
    public static void handleReceivedNotification(Context context, JSONObject messagePayload, int pushId){
        // The ignore preference is checked before the try block, so while it is set nothing is
        // stored, reported or forwarded.
        if (AppPreferences.getInstance(context).shouldIgnoreNotifications()) return;
        try {

            JSONObject jsonObject = messagePayload.optJSONObject("data");
            if (jsonObject != null) {
                // Messages without a tracking id fall through untouched: they are neither stored
                // nor reported, and the listener is not called.
                String trid = jsonObject.optString("trid", "");
                JSONObject pnMetaJsonObject = jsonObject.optJSONObject("pnMeta");

                // A missing pnMeta is replaced with an empty object, so DeliveryReporter receives
                // a non-null object here.
                if(pnMetaJsonObject == null){
                    pnMetaJsonObject = new JSONObject();
                }

                if(!trid.isEmpty()){

                    // The payload would be inserted taken only for the notification with tracking ID
                    long rowId = SmtDatabase.getInstance(context).insertNotification(context, trid, messagePayload);

                    // -999 is returned when the notification was not stored
                    if (rowId != -999L) {
                        //--------SEND DELIVERY REPORT-----
                        DeliveryReporter.sendDeliveryReport(context, pnMetaJsonObject, trid, pushId, GatewaySource.fromCode(jsonObject.optInt(ParamKeys.gwSource, GatewaySource.GW_SOURCE_FCM.getCode())));

                        // Send payload to the notification listener
                        SMTNotificationListener smtNotificationListener = NetcoreSDK.getSMTNotificationListener();
                        if (smtNotificationListener != null) {
                            // The listener gets the whole message payload, not only the data
                            // object, together with the caller's pushId. It is reached only after
                            // the insert succeeded and the delivery report was sent.
                            smtNotificationListener.getSmartechNotifications(messagePayload, pushId);
                        }
                    }

                }
            }
        }catch (Exception ex){

            NCLogger.e(LOG_TAG, Utils.stackTraceToString(ex));

            ErrorInfo errorInfo = new ErrorInfo(LOG_TAG, "validateNotification", Utils.stackTraceToString(ex));
            ErrorReporter.report(context, errorInfo);

        }
    }

    /**
     * Renders the notification from the data object of the message payload
     * @param context application context
     * @param messagePayload message payload
     */
    public static void renderSmtNotification(Context context, JSONObject messagePayload){
        try {
            // This path renders without the ignore check, tracking-id check, storage or delivery
            // report that the other entry points perform; a message with no data object is skipped
            // without a log.
            JSONObject payload = messagePayload.optJSONObject("data");

            if(payload != null){
                if (!renderNotification(context, payload)) {


                    NCLogger.w(LOG_TAG, " Fail to render notification!");
                }
            }
        }catch (Exception ex){
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(ex));

            ErrorInfo errorInfo = new ErrorInfo(LOG_TAG, "smtRenderNotification", Utils.stackTraceToString(ex));
            ErrorReporter.report(context, errorInfo);
        }
    }


    /**
     * It will save the notification and send its delivery status
     * @param context application context
     * @param messagePayload notification payload
     * @param pushId it would be same which notification has been received
     */
    public static void sendDeliveryReport(Context context, JSONObject messagePayload, int pushId){
        // Unlike handleReceivedNotification, this method does not test the tracking id. optString
        // returns "" for a missing trid and the insert is still attempted with it. No listener is
        // notified here.
        if (AppPreferences.getInstance(context).shouldIgnoreNotifications()) return;
        try {
            JSONObject jsonObject = messagePayload.optJSONObject("data");
            if(jsonObject != null){

                String trid = jsonObject.optString("trid");
                JSONObject pnMetaJsonObject = jsonObject.optJSONObject("pnMeta");

                if(pnMetaJsonObject == null){
                    pnMetaJsonObject = new JSONObject();
                }

                long rowId = SmtDatabase.getInstance(context).insertNotification(context, trid, messagePayload);

                if(rowId != -999L){
                    //--------SEND DELIVERY REPORT-----
                    DeliveryReporter.sendDeliveryReport(context, pnMetaJsonObject, trid, pushId, GatewaySource.fromCode(jsonObject.optInt(ParamKeys.gwSource, GatewaySource.GW_SOURCE_FCM.getCode())));
                }

            }
        }catch (Exception ex){
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(ex));
            ErrorInfo errorInfo = new ErrorInfo(LOG_TAG, "sendDelivery", Utils.stackTraceToString(ex));
            ErrorReporter.report(context, errorInfo);
        }
    }

    /**
     * Returns true only when the data object exists and holds a non-empty trid. A null argument
     * throws inside the try, is logged, and yields false.
     */
    public static boolean hasTrackingId(JSONObject pushDetail) {
        try {
            JSONObject jsonObject = pushDetail.optJSONObject("data");
            if (jsonObject != null) {
                return !jsonObject.optString("trid", "").isEmpty();
            }
        } catch (Exception e) {
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(e));
        }
        return false;
    }

    /**
     * Returns true when the message had a tracking id and either rendering succeeded or the insert
     * returned -999, in which case nothing is rendered or reported. Returns false when
     * notifications are ignored, the data object or trid is missing, rendering fails, or an
     * exception is caught.
     */
    public static boolean checkAndRenderNotification(Context mContext, JSONObject pushDetail, int pushId) {
        if (AppPreferences.getInstance(mContext).shouldIgnoreNotifications()) return false;
        try {

            JSONObject jsonObject = pushDetail.optJSONObject("data");
            if (jsonObject != null) {
                String trid = jsonObject.optString("trid");
                if (trid.isEmpty()) {
                    return false;
                }
                JSONObject pnMetaJsonObject = jsonObject.optJSONObject("pnMeta");

                if (pnMetaJsonObject == null) {
                    pnMetaJsonObject = new JSONObject();
                }

                long rowId = SmtDatabase.getInstance(mContext).insertNotification(mContext, trid, pushDetail);

                // Rendering comes before the delivery report, so a message that fails to render is
                // stored but never reported as delivered.
                if (rowId != -999L) {
                    if (!renderNotification(mContext, jsonObject)) {
                        return false;
                    }
                    //--------SEND DELIVERY REPORT-----
                    DeliveryReporter.sendDeliveryReport(mContext, pnMetaJsonObject, trid, pushId, GatewaySource.fromCode(jsonObject.optInt(ParamKeys.gwSource, GatewaySource.GW_SOURCE_FCM.getCode())));
                }
                return true;

            }
        } catch (Exception ex) {
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(ex));

            ErrorInfo errorInfo = new ErrorInfo(LOG_TAG, "smtCheckAndRenderNotification", Utils.stackTraceToString(ex));
            ErrorReporter.report(mContext, errorInfo);
        }
        return false;
    }


    /**
     * A top-level isAmplified takes precedence over the one nested in data.customPayload, and
     * invalid JSON yields 0. For example, {"isAmplified":1} gives 1 and
     * {"data":{"customPayload":{"isAmplified":2}}} gives 2. {"data":{}} hits a null customPayload,
     * and the caught NullPointerException leaves 0.
     */
    public static int getAmplifiedValue(String pushDetail) {
        int isAmplified = 0;
        try {
            if (Utils.isValidJson(pushDetail)) {
                JSONObject jsonObject = new JSONObject(pushDetail);
                if (jsonObject.has("isAmplified")) {
                    isAmplified = jsonObject.optInt("isAmplified");
                } else if (jsonObject.has("data")) {
                    JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                    isAmplified = dataJsonObject.optJSONObject("customPayload").optInt("isAmplified");
                }
            }
        } catch (Exception e) {
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(e));
        }
        return isAmplified;
    }

    /**
     * Returns "" when data is absent or not an object; optString also gives "" for a missing trid.
     */
    public static String getTrackingId(JSONObject pushDetail) {
        String trid = "";
        try {
            if (pushDetail.has("data")) {
                JSONObject dataJsonObject = pushDetail.optJSONObject("data");
                if (dataJsonObject != null) {
                    trid = dataJsonObject.optString("trid");
                }
            }
        } catch (Exception e) {
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(e));
        }
        return trid;
    }

    public static String getDeeplink(JSONObject messagePayload) {
        String deeplink = "";
        try {
            if (messagePayload.has("data")) {
                JSONObject dataJsonObject = messagePayload.optJSONObject("data");
                if (dataJsonObject != null) {
                    // getString throws when deeplink is missing, and the catch turns that into the
                    // "" default after logging.
                    deeplink = dataJsonObject.getString("deeplink");
                }
            }
        } catch (Exception e) {
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(e));
        }
        return deeplink;
    }

    public static JSONObject getPnMeta(JSONObject messagePayload) {
        JSONObject pnMeta = null;
        try {
            if (messagePayload.has("data")) {
                JSONObject dataJsonObject = messagePayload.optJSONObject("data");
                if (dataJsonObject != null) {
                    // getJSONObject throws when pnMeta is missing or not an object, which leaves
                    // the null default. Callers must handle null, unlike the handlers above, which
                    // substitute an empty object.
                    pnMeta = dataJsonObject.getJSONObject("pnMeta");
                }
            }
        } catch (Exception e) {
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(e));
        }
        return pnMeta;
    }


    /**
     * It will create the notification payload and show it to the user, either as a carousel
     * or through a NotificationData object forwarded to the displayer
     * @param context application context
     * @param payload this is FCM data object
     * @return Boolean
     */
    private static boolean renderNotification(Context context, JSONObject payload) {
        try {
            // Everything below reads the typed NotificationPayload rather than the raw JSON.
            NotificationPayload notificationPayload = NotificationPayloadFactory.createPayload(context, payload);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = notificationPayload.getChannelId();

            // When the payload names a channel that does not exist on the device, a default
            // channel for the payload's channel type is created and its id is used instead.
            if(!NotificationChannels.isChannelAvailable(notificationManager, channelId)) {
                channelId = NotificationChannels.createDefaultChannel(context, notificationPayload.getChannelType());
            }

            // Each render draws a new random id instead of taking the caller's pushId. The
            // carousel calls do not receive it; only the standard layout uses it.
            int pushId = Utils.randomInt();
            JSONArray elements = notificationPayload.getCarouselElements();
            // A non-empty carousel element array selects the carousel path. Only the layout value
            // CarouselLandscape, compared case-insensitively, picks the landscape renderer; any
            // other value, including null, gets the standard carousel.
            if (elements != null && elements.length() > 0) {
                String carouselLayout = notificationPayload.getCarouselLayout();
                if (carouselLayout != null && carouselLayout.equalsIgnoreCase("CarouselLandscape")) {
                    CarouselRenderer.showLandscapeCarousel(context, channelId, notificationPayload);
                } else {
                    CarouselRenderer.showCarousel(context, channelId, notificationPayload);
                }

            } else {

                PendingIntent pendingIntent = NotificationPayloadFactory.createContentIntent(context, notificationPayload);

                Bitmap bitmap = null;
                String attachmentUrl = notificationPayload.getImageUrl();
                // The image is downloaded only for a non-empty URL, and a null from getImageUrl
                // would throw here and make the render return false. A null bitmap, from no URL or
                // a failed download, makes NotificationDisplayer fall back to the big-text style.
                if (!attachmentUrl.equalsIgnoreCase("")) {
                    bitmap = getNotificationBitmap(context, attachmentUrl);
                }

                NotificationData notificationData = new NotificationData.NotificationDataBuilder()
                        .setTitle(notificationPayload.getTitle())
                        .setSubtitle(notificationPayload.getSubtitle())
                        .setMessage(notificationPayload.getMessage())
                        .setImage(bitmap)
                        .setChannelId(channelId)
                        .setContentIntent(pendingIntent)
                        .setCustomPayload(notificationPayload.getCustomPayload())
                        .setActionButtons(notificationPayload.getActionButtons())
                        .setPushId(pushId)
                        .setTrackingId(notificationPayload.getTrackingId())
                        .setExtras(notificationPayload.getExtras())
                        .build();

                NotificationDisplayer notificationDisplayer = new NotificationDisplayer(context, notificationData);
                // showNotification catches its own exceptions, so renderNotification still returns
                // true when posting the notification fails.
                notificationDisplayer.showNotification(notificationManager);
            }

            return true;
        } catch (Exception ex) {
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(ex));
            ErrorInfo errorInfo = new ErrorInfo(LOG_TAG, "renderNotification", Utils.stackTraceToString(ex));
            ErrorReporter.report(context, errorInfo);

            return false;
        }
    }

    /**
     * Fetch the bitmap using url, this bitmap will be used for notification render
     * @param context this is application / activity context
     * @param imageUrl This is image URL and it may be http or https
     * @return Bitmap
     */
    private static Bitmap getNotificationBitmap(Context context, String imageUrl) {
        // URLs that HttpClient.isHttpUrl accepts go over plain HTTP; every other URL takes the
        // HTTPS path.
        if(HttpClient.isHttpUrl(imageUrl)){
            return fetchBitmapOverHttp(context, imageUrl);
        }else {
            return fetchBitmapOverHttps(context, imageUrl);
        }
    }

    /**
     * Fetch the bitmap using Https url, this bitmap will be used for notification render
     * @param context this is application / activity context
     * @param url This is image url and it should be Https URL
     * @return Bitmap
     */
    private static Bitmap fetchBitmapOverHttps(Context context, String url) {
        HttpsURLConnection urlConnection = null;
        try {
            URL imageUrl = new URL(url);

            // When the URL does not open an HTTPS connection, the cast throws ClassCastException.
            // That is not an IOException, so it skips the catch below and reaches
            // renderNotification's handler.
            urlConnection = (HttpsURLConnection) imageUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            // The return expression decodes the whole stream before the finally block disconnects.
            // decodeStream returns null for bytes that are not a decodable image, and that case is
            // neither logged nor reported.
            return BitmapFactory.decodeStream(urlConnection.getInputStream());
        } catch (IOException e) {
            ErrorInfo errorInfo = new ErrorInfo(LOG_TAG, "getBitmapFromURL", Utils.stackTraceToString(e) + " URL: " + url);
            ErrorReporter.report(context, errorInfo);

            NCLogger.w(LOG_TAG, " Couldn't download the notification icon. URL was: " + url);
            return null;
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception ex) {
                    NCLogger.e(LOG_TAG, Utils.stackTraceToString(ex));
                }

            }
        }
    }

    /**
     * Fetch the bitmap using Http url, this bitmap will be used for notification render
     * @param context this is application / activity context
     * @param url This is image url and it should be Http URL
     * @return Bitmap
     */
    private static Bitmap fetchBitmapOverHttp(Context context, String url) {
        // Mirrors fetchBitmapOverHttps with a plain HttpURLConnection: an IOException is reported
        // and logged and yields null, and the connection is disconnected in every case.
        HttpURLConnection urlConnection = null;
        try {
            URL imageUrl = new URL(url);

            urlConnection = (HttpURLConnection) imageUrl.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            return BitmapFactory.decodeStream(urlConnection.getInputStream());
        } catch (IOException e) {
            ErrorInfo errorInfo = new ErrorInfo(LOG_TAG, "getBitmapFromURL", Utils.stackTraceToString(e) + " URL: " + url);
            ErrorReporter.report(context, errorInfo);

            NCLogger.w(LOG_TAG, " Couldn't download the notification icon. URL was: " + url);
            return null;
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception ex) {
                    NCLogger.e(LOG_TAG, Utils.stackTraceToString(ex));
                }

            }
        }
    }

    /**
     * Compares the current system setting with the value stored by the last call and tracks an
     * event only when the two differ: code 84 when notifications are now enabled, 85 when now
     * disabled. For example, a stored true and a current false tracks 85 and then stores false.
     * The state is saved on every qualifying call, so each change is tracked once.
     */
    public static void trackNotificationChannelState(Context context) {
        try {
            // Nothing is read or stored when the SDK is disabled or the device runs below API 19
            // (KITKAT).
            if (Utils.isSdkEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                AppPreferences preferences = AppPreferences.getInstance(context);

                boolean currentState = NotificationChannels.areNotificationsEnabled(context);

                if(currentState != preferences.isNotificationEnabled()){
                    NetcoreSDK.track(context, currentState ? 84 : 85, "");
                }

                preferences.setNotificationEnabled(currentState);
            }
        } catch (Exception ex) {
            NCLogger.e(LOG_TAG, Utils.stackTraceToString(ex));
        }
    }

}
