/*
 * Builds the JSON request bodies the SDK sends and pairs each with a target URL from UrlBuilder in
 * a PushRecord. The constructor reads app, device and token values once from AppPreferences, the
 * package manager and SmtDatabase. refreshConfig re-reads the values that can change later: user
 * id, endpoint, FCM token and app id. Most builders start from createBaseEvent, add their own
 * fields, and optionally merge in the endpoint URL's query parameters through addQueryParams. Each
 * builder catches its own exceptions, logs them and returns whatever record it has, which is null
 * if construction failed.
 */
package in.netcore.smartechfcm.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import in.netcore.smartechfcm.db.SmtDatabase;
import in.netcore.smartechfcm.exception.ErrorInfo;
import in.netcore.smartechfcm.exception.ErrorReporter;
import in.netcore.smartechfcm.preferences.AppPreferences;
import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.model.EventType;
import in.netcore.smartechfcm.model.GatewaySource;
import in.netcore.smartechfcm.model.ParamKeys;
import in.netcore.smartechfcm.model.PushRecord;
import in.netcore.smartechfcm.util.UrlBuilder;
import in.netcore.smartechfcm.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one snapshot of identity fields shared by all builders, so a value changed in preferences
 * reaches requests only after refreshConfig, addQueryParams or a new instance re-reads it.
 */
public class RequestBuilder {
    public static final String TAG = RequestBuilder.class.getSimpleName();

    /**
     * Can still be null if AppPreferences.getInstance threw in the constructor; isVersionChanged
     * and refreshConfig fetch it again in that case.
     */
    private AppPreferences prefs;

    private Uri endpointUri;

    /**
     * These start as empty strings, so if the constructor fails partway, the fields it did not
     * reach are sent as "" rather than left null.
     */
    private String appId = "", platform = "", senderId = "", userId = "", osVersion = "", appName = "";
    private String appVersion = "", sdkVersion = "", pushToken = "", fcmToken = "", timezone = "";

    /**
     * Its output is parsed with Long.valueOf in createBaseEvent, so ParamKeys.dateFormat must
     * produce digits only.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(ParamKeys.dateFormat, Locale.getDefault());

    /**
     * The whole body is in one try, so any failure stops loading at that point and leaves the
     * remaining fields at their defaults.
     */
    public RequestBuilder(Context context) {
        try {
            prefs = AppPreferences.getInstance(context);
            appName = Utils.getAppName(context);
            // The inner try lets a missing package entry leave appVersion empty without skipping
            // the rest of the setup.
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                NCLogger.e(TAG, Utils.stackTraceToString(e));
            }
            endpointUri = Uri.parse(prefs.getEndpointUrl());
            appId = prefs.getAppId();
            senderId = prefs.getSenderId();
            platform = "Android";
            osVersion = String.valueOf(Build.VERSION.RELEASE);
            // The same literal version is compared and stored in isVersionChanged, so the two must
            // stay equal.
            sdkVersion = "2.2.23";
            pushToken = prefs.getPushToken();
            fcmToken = SmtDatabase.getInstance(context).getToken(GatewaySource.GW_SOURCE_FCM);
            // The zone is formatted once at construction, so requests keep this value even if the
            // device's zone changes later.
            timezone = new SimpleDateFormat("ZZZZ", Locale.getDefault()).format(System.currentTimeMillis());
            // userId is set only here and in refreshConfig, so this call is what fills it for the
            // first requests.
            refreshConfig(context);
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
    }

    /**
     * Fills the fields common to most events; three type checks add or drop fields. REGISTER gets
     * oldToken, txKey and eventTimestamp. NOTIFICATION_REPLY gets oldToken and eventTimestamp but
     * not txKey. NOTIFICATION_DELIVERED and NOTIFICATION_OPEN get none of the three. On an
     * exception, the partly filled object is still returned.
     */
    private JSONObject createBaseEvent(EventType eventType) {
        Long timestamp;
        JSONObject request = new JSONObject();
        try {
            // If the formatted date holds any non-digit character, Long.valueOf throws, and every
            // field after this point is skipped.
            timestamp = Long.valueOf(dateFormat.format(new Date()));
            request.put(ParamKeys.appId, appId);
            request.put(ParamKeys.pushId, senderId);
            request.put(ParamKeys.sessionId, userId);
            request.put(ParamKeys.osType, platform);
            request.put(ParamKeys.deviceMake, Build.MANUFACTURER);
            request.put(ParamKeys.deviceModel, Build.MODEL);
            request.put(ParamKeys.osVersion, osVersion);
            request.put(ParamKeys.appName, appName);
            request.put(ParamKeys.appVersion, appVersion);
            request.put(ParamKeys.sdkVersion, sdkVersion);
            request.put(ParamKeys.timeZone, timezone);
            request.put(ParamKeys.clientTimestamp, timestamp);
            request.put(ParamKeys.eventTime, String.valueOf(Utils.now()));
            if (prefs != null) {
                // An empty stored coordinate is sent as JSON null instead of an empty string.
                request.put(ParamKeys.latitude, prefs.getLatitude().equals("")
                        ? JSONObject.NULL : prefs.getLatitude());
                request.put(ParamKeys.longitude, prefs.getLongitude().equals("")
                        ? JSONObject.NULL : prefs.getLongitude());
                request.put(ParamKeys.adId, prefs.getAdId());
            }
            if (includesToken(eventType)) {
                request.put(ParamKeys.oldToken, fcmToken);
            }
            if (!isNotificationEvent(eventType)) {
                request.put(ParamKeys.txKey, pushToken);
            }
            if (!isDeliveredOrOpened(eventType)) {
                request.put(ParamKeys.eventTimestamp, String.valueOf(Utils.now()));
            }
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return request;
    }

    //This method return true if sdk version or app version is changed compared to previous saved values
    boolean isVersionChanged(Context context) {
        // Returns true when the stored SDK or app version differs from the current one. The OS
        // version is stored but not compared. The stored values are always overwritten, so a
        // second call with nothing changed returns false. If the package lookup throws,
        // preferences are left untouched and false is returned.
        String currentAppVersion, currentOsVersion;
        boolean isChanged = false;
        try {
            currentOsVersion = String.valueOf(Build.VERSION.RELEASE);
            currentAppVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;

            if (prefs == null)
                prefs = AppPreferences.getInstance(context);

            if (!prefs.getSdkVersion().equals("2.2.23")
                    || !prefs.getAppVersion(context).equals(currentAppVersion))
                isChanged = true;
            //update shared pref with current values
            prefs.setSdkVersion("2.2.23");
            prefs.setOsVersion(currentOsVersion);
            prefs.setAppVersion(currentAppVersion);
        } catch (PackageManager.NameNotFoundException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return isChanged;
    }

    /**
     * This has no try block, so any exception here goes to the caller. The constructor catches it;
     * getNotifOpenedRequest calls this outside its try.
     */
    void refreshConfig(Context context) {
        if (prefs == null)
            prefs = AppPreferences.getInstance(context);
        userId = prefs.getUserId();
        endpointUri = Uri.parse(prefs.getEndpointUrl());
        fcmToken = SmtDatabase.getInstance(context).getToken(GatewaySource.GW_SOURCE_FCM);
        appId = prefs.getAppId();
    }

    /**
     * includesToken, isNotificationEvent and isDeliveredOrOpened are used only by createBaseEvent
     * to choose between oldToken, txKey and eventTimestamp.
     */
    private boolean includesToken(EventType eventType) {
        return eventType == EventType.REGISTER || eventType == EventType.NOTIFICATION_REPLY;
    }

    private boolean isNotificationEvent(EventType eventType) {
        return eventType == EventType.NOTIFICATION_DELIVERED || eventType == EventType.NOTIFICATION_OPEN
                || eventType == EventType.NOTIFICATION_REPLY;
    }

    private boolean isDeliveredOrOpened(EventType eventType) {
        return eventType == EventType.NOTIFICATION_DELIVERED || eventType == EventType.NOTIFICATION_OPEN;
    }


    /*
     * Events Construction
     * */
    PushRecord getRegisterRequest(Context context, String token, GatewaySource gatewaySource) {
        // Sends event id 25, with shouldProcess taken from the flag of the matching gateway. Any
        // other gateway gets 0 and its raw token. For Xiaomi, both the new token and the stored
        // Xiaomi token are URL-encoded. The stored token replaces the FCM oldToken that
        // createBaseEvent put in.
        PushRecord record = null;
        JSONObject json = createBaseEvent(EventType.REGISTER);
        try {
            int shouldProcess = 0;
            // Query parameters are merged before the fixed keys, so a parameter with the same name
            // as eventId, gwSource, token or shouldProcess is overwritten by the puts that follow.
            json = addQueryParams(context, json);
            json.put(ParamKeys.eventId, String.valueOf(25));
            json.put(ParamKeys.gwSource, gatewaySource.getCode());
            if (gatewaySource == GatewaySource.GW_SOURCE_FCM) {
                shouldProcess = AppPreferences.getInstance(context).getFcmProcessFlag();
            } else if (gatewaySource == GatewaySource.GW_SOURCE_XIAOMI) {
                shouldProcess = AppPreferences.getInstance(context).getXiaomiProcessFlag();
                token = Utils.urlEncode(token);
                String oldToken = Utils.urlEncode(SmtDatabase.getInstance(context).getToken(GatewaySource.GW_SOURCE_XIAOMI));
                json.put(ParamKeys.oldToken, oldToken);
            }
            json.put(ParamKeys.token, token);
            json.put(ParamKeys.shouldProcess, shouldProcess);

            record = new PushRecord(UrlBuilder.getRegisterUrl(), identity(json.toString()));
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return record;
    }

    PushRecord getLoginRequest(Context context) {
        PushRecord record = null;
        JSONObject json = createBaseEvent(EventType.LOGIN);
        try {
            json = addQueryParams(context, json);
            // Login uses event id 22 and logout uses 23; apart from that, their bodies are built
            // the same way.
            json.put(ParamKeys.eventId, String.valueOf(22));
            record = new PushRecord(UrlBuilder.getLoginUrl(), identity(json.toString()));
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return record;
    }

    PushRecord getLogoutRequest(Context context) {
        PushRecord record = null;
        JSONObject json = createBaseEvent(EventType.LOGOUT);
        try {
            json = addQueryParams(context, json);
            json.put(ParamKeys.eventId, String.valueOf(23));
            record = new PushRecord(UrlBuilder.getLogoutUrl(), identity(json.toString()));
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return record;
    }

    /**
     * Builds the profile push (event id 40) by hand instead of from createBaseEvent, so it has no
     * location, token or timestamp fields. A record is made only when the payload's MD5 differs
     * from the stored hash or a refresh is forced. Otherwise null is returned.
     */
    PushRecord buildRequest(Context context, JSONObject jsonObjPayload) {
        PushRecord event = null;
        JSONObject json = new JSONObject();
        try {
            json.put(ParamKeys.appId, appId);
            json.put(ParamKeys.pushId, senderId);
            json.put(ParamKeys.adId, AppPreferences.getInstance(context).getAdId());
            json.put(ParamKeys.sessionId, userId);
            json.put(ParamKeys.profileDetails, jsonObjPayload);
            json.put(ParamKeys.timeZone, timezone);
            json.put(ParamKeys.eventId, String.valueOf(40));
            json.put(ParamKeys.eventTime, String.valueOf(Utils.now()));
            json.put(ParamKeys.deviceMake, Build.MANUFACTURER);
            json.put(ParamKeys.deviceModel, Build.MODEL);
            json.put(ParamKeys.osVersion, osVersion);
            json.put(ParamKeys.appName, appName);
            json.put(ParamKeys.appVersion, appVersion);
            json.put(ParamKeys.sdkVersion, sdkVersion);

            /*
            * Only send the profile when its hash changed or a refresh is forced
            * */
            String eventHash = Utils.md5Hex(jsonObjPayload.toString());

            if (!eventHash.equals(prefs.getStoredRequestHash()) || prefs.isForceRefresh()) {
                event = new PushRecord(UrlBuilder.getProfilePushUrl(), identity(json.toString()));
            }
            // The hash is saved even when no record was built, so repeating the same payload keeps
            // returning null until the payload changes or a refresh is forced.
            AppPreferences.getInstance(context).setStoredRequestHash(eventHash);
        } catch (Exception e) {
            NCLogger.e(TAG, e.getMessage());
        }
        return event;
    }

    /**
     * The caller supplies the event id; ids "41" and "42" also copy the event data and campaign
     * payload in. Query parameters are merged last, so they can replace any key of the same name
     * set earlier, including eventId.
     */
    public PushRecord getAppEventRequest(Context context, String eventId, JSONObject eventData) {
        PushRecord record = null;
        JSONObject json = createBaseEvent(EventType.APP_EVENT_TRACK);
        try {
            json.put(ParamKeys.eventId, eventId);
            addCampaignDetails(eventId, eventData, json);
            json = addQueryParams(context, json);
            record = new PushRecord(UrlBuilder.getActivityUrl(), identity(json.toString()));
        } catch (Exception e) {
            NCLogger.e(TAG, e.getMessage());
        }
        return record;
    }

    PushRecord getNgnAppEventRequest(Context context, String eventName, JSONObject eventData) {
        PushRecord record = null;

        JSONObject json = createBaseEvent(EventType.NGN_APP_EVENT_TRACK);

        try {
            json.put(ParamKeys.eventName, eventName);
            // The event data must hold an object under ParamKeys.payload; otherwise getJSONObject
            // throws, and the method returns null.
            json.put(ParamKeys.payloadKey, eventData.getJSONObject(ParamKeys.payload));  // for ngn event
            // This local variable shadows the field, so the check below always uses a freshly
            // fetched instance.
            AppPreferences prefs = AppPreferences.getInstance(context);
            if (!prefs.getCgKey().isEmpty()) {
                json.put(ParamKeys.cgKey, prefs.getCgKey());
            }
            if (!prefs.getMid().isEmpty()) {
                json.put(ParamKeys.mid, prefs.getMid());
            }
            json = addQueryParams(context, json);
            record = new PushRecord(UrlBuilder.getActivityNgnUrl(), identity(json.toString()));
        } catch (Exception e) {
            NCLogger.e(TAG, e.getMessage());
        }
        return record;
    }

    /**
     * Uses event id 12. It neither merges query parameters nor calls refreshConfig, so userId and
     * fcmToken come from the last load. Failures are also sent to ErrorReporter.
     */
    public PushRecord getNotifDeliveredRequest(Context context, JSONObject eventObject, String token, String tid, int isAmplified, GatewaySource gatewaySource) {
        PushRecord record = null;
        JSONObject json = createBaseEvent(EventType.NOTIFICATION_DELIVERED);
        try {
            json.put(ParamKeys.transactionId, tid);
            // Xiaomi tokens are URL-encoded here, just as they are at registration.
            String encodedToken = gatewaySource == GatewaySource.GW_SOURCE_XIAOMI ? Utils.urlEncode(token) : token;
            json.put(ParamKeys.token, encodedToken);
            json.put(ParamKeys.pnMeta, eventObject);
            json.put(ParamKeys.isAmplified, isAmplified);
            json.put(ParamKeys.gwSource, gatewaySource.getCode());
            json.put(ParamKeys.action, ParamKeys.delivered);
            json.put(ParamKeys.eventId, String.valueOf(12));
            record = new PushRecord(UrlBuilder.getDeliverUrl(), identity(json.toString()));
        } catch (Exception e) {
            NCLogger.e(TAG, e.getMessage());
            ErrorReporter.report(context, new ErrorInfo(TAG, "getNotifDeliveredEvent", e.getMessage()));
        }
        return record;
    }

    public PushRecord getNotifOpenedRequest(Context context, JSONObject eventObject, String token, String transactionId, String apnClickLink,
                                     int isAmplified, GatewaySource gatewaySource) {
        PushRecord record = null;
        // Refreshing first makes sure createBaseEvent sees the current userId, endpoint and FCM
        // token.
        refreshConfig(context);
        JSONObject json = createBaseEvent(EventType.NOTIFICATION_OPEN);

        try {
            json.put(ParamKeys.transactionId, transactionId);
            String encodedToken = gatewaySource == GatewaySource.GW_SOURCE_XIAOMI ? Utils.urlEncode(token) : token;
            json.put(ParamKeys.token, encodedToken);
            json.put(ParamKeys.pnMeta, eventObject);
            json.put(ParamKeys.apnClickLink, apnClickLink);
            json.put(ParamKeys.isAmplified, isAmplified);
            json.put(ParamKeys.gwSource, gatewaySource.getCode());
            json.put(ParamKeys.action, ParamKeys.open);
            json.put(ParamKeys.eventId, String.valueOf(13));
            json = addQueryParams(context, json);
            record = new PushRecord(UrlBuilder.getOpenUrl(), identity(json.toString()));
        } catch (Exception e) {
            NCLogger.e(TAG, e.getMessage());
            ErrorReporter.report(context, new ErrorInfo(TAG, "getNotifOpenedEvent", e.getMessage()));
        }

        return record;
    }

    /**
     * Sets no eventId. It gets oldToken and eventTimestamp from createBaseEvent, but not txKey.
     */
    PushRecord getNotifReplyRequest(Context context, String transactionId, String replyAction) {
        PushRecord record = null;
        JSONObject json = createBaseEvent(EventType.NOTIFICATION_REPLY);
        try {
            json.put(ParamKeys.transactionId, transactionId);
            json.put(ParamKeys.actionReply, replyAction);
            json.put(ParamKeys.action, ParamKeys.replied);
            json = addQueryParams(context, json);
            record = new PushRecord(UrlBuilder.getReplyUrl(), identity(json.toString()));
        } catch (Exception e) {
            NCLogger.e(TAG, e.getMessage());
        }
        return record;
    }

    /**
     * Re-reads the endpoint URL, then copies its query parameters into the body unless the user
     * has opted out. Three tracking parameters are renamed to the atc keys and staKey is dropped.
     * Any other parameter keeps its name, so ?foo=bar adds "foo":"bar". A repeated parameter
     * contributes only its first value. If an exception occurs, the keys added so far remain and
     * the same object is returned.
     */
    private JSONObject addQueryParams(Context context, JSONObject jsonObj) {
        try {
            if (prefs != null)
                endpointUri = Uri.parse(prefs.getEndpointUrl());
            // Uri.getQueryParameterNames throws for a non-hierarchical URI. The catch below then
            // leaves the JSON without query fields.
            Set<String> params = endpointUri.getQueryParameterNames();

            if (!AppPreferences.getInstance(context).isOptOut()) {
                for (String key : params) {
                    if (key.equals(ParamKeys.stmId)) {
                        jsonObj.put(ParamKeys.atcsKey, endpointUri.getQueryParameter(key));
                    } else if (key.equals(ParamKeys.stmMedium)) {
                        jsonObj.put(ParamKeys.atcmKey, endpointUri.getQueryParameter(key));
                    } else if (key.equals(ParamKeys.stmSource)) {
                        jsonObj.put(ParamKeys.atciKey, endpointUri.getQueryParameter(key));
                    } else if (key.equals(ParamKeys.staKey)) {
                        //don't add
                    } else {
                        jsonObj.put(key, endpointUri.getQueryParameter(key));
                    }
                }
            }
        } catch (Exception e) {
            NCLogger.e(TAG, e.getMessage());
        }
        return jsonObj;
    }

    /**
     * Takes no Context, so it neither merges query parameters nor reports its own failures through
     * ErrorReporter; it uses event id 82.
     */
    public PushRecord getExceptionRequest(ErrorInfo exception) {
        PushRecord record = null;
        JSONObject json = createBaseEvent(EventType.EXCEPTION);
        try {
            json.put(ParamKeys.eventId, String.valueOf(82));
            json.put(ParamKeys.className, exception.getClassName());
            json.put(ParamKeys.methodName, exception.getMethodName());
            json.put(ParamKeys.errorMessage, exception.getErrorMessage());
            record = new PushRecord(UrlBuilder.getTwaUrl(), identity(json.toString()));
        } catch (Exception e) {
            NCLogger.e(TAG, e.getMessage());
        }
        return record;
    }

    /**
     * Applies only to event ids "41" and "42". It copies every key of the event data into the body
     * and adds payloadKey as a one-element array. For example, {mid:"7"} yields [{iMid:"7"}].
     * sSmtC2a is added only when a non-empty click link is present. If mid is missing, iMid is "".
     */
    private void addCampaignDetails(String eventId, JSONObject eventData, JSONObject jsonObject) {
        try {
            if (eventId.equals(String.valueOf(41)) || eventId.equals(String.valueOf(42))) {
                Iterator<String> keys = eventData.keys();
                String mid = "", c2a = "";
                while (keys.hasNext()) {
                    String key = keys.next();
                    jsonObject.put(key, eventData.get(key));
                    // Keys are matched ignoring case, so "MID" is also read as the message id. If
                    // two keys differ only in case, the later one in iteration order wins.
                    if (key.equalsIgnoreCase(ParamKeys.mid))
                        mid = eventData.getString(key);
                    if (key.equalsIgnoreCase(ParamKeys.inAppClickLink))
                        c2a = eventData.getString(key);
                }
                JSONObject campData = new JSONObject();
                campData.put(ParamKeys.iMid, mid);
                if (!c2a.equals("")) {
                    campData.put(ParamKeys.sSmtC2a, c2a);
                }
                JSONArray campPayload = new JSONArray();
                campPayload.put(campData);
                jsonObject.put(ParamKeys.payloadKey, campPayload);
            }
        } catch (JSONException e) {
            NCLogger.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns its argument unchanged; every request body passes through here before going into a
     * PushRecord.
     */
    private String identity(String value) {
        return value;
    }
}
