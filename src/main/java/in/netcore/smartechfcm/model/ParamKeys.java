/*
 * Holds string constants as static fields shared by every class that reads them. None is final, so
 * an assignment to any one changes it for all readers in the process, and the compiler cannot
 * inline them as constants.
 */
package in.netcore.smartechfcm.model;

public class ParamKeys {

    /**
     * Values are case-sensitive and often differ from the field names, for example latitude holds
     * "lat" and pushId holds "pushid", so refer to the field rather than retyping the value.
     */
    public static String staKey = "__sta";

    public static String stmIdentityKey = "__stm_identity";

    public static String atcmKey = "atcm";

    public static String atciKey = "atci";

    public static String atcsKey = "atcs";

    public static String attrParams = "attrParams";

    public static String cgKey = "cg";

    public static String mid = "mid";

    public static String cgRepeat = "cgRepeat";

    public static String cgRandom = "cgRandom";

    public static String cgControlGroup = "cgControlGroup";

    public static String iMid = "i^mid";

    public static String sSmtC2a = "s^smt-c2a";

    public static String inAppClickLink = "inAppClickLink";

    public static String retry = "retry";

    public static String isAmplified = "isAmplified";

    public static String gwSource = "gwSource";

    public static String latitude = "lat";

    public static String longitude = "lng";

    public static String profileDetails = "profileDetails";

    /**
     * payloadKey and payload hold the same string, so code using either one matches the same key.
     */
    public static String payloadKey = "payload";

    public static String transactionId = "trid";

    public static String apnClickLink = "apnClickLink";

    public static String action = "action";

    public static String actionReply = "actionReply";
    public static String delivered = "delivered";

    public static String appId = "appid";

    public static String open = "open";

    public static String replied = "replied";

    public static String shouldProcess = "shouldProcess";
    public static String methodName = "methodName";

    public static String className = "className";

    public static String errorMessage = "errorMessage";

    /**
     * These values are all lower case, unlike camelCase values above such as errorMessage, so a
     * key spelled like its field name, such as eventId, would not match "eventid".
     */
    public static String pushId = "pushid";
    public static String eventId = "eventid";
    public static String eventName = "eventname";
    public static String sessionId = "sessionid";
    public static String identity = "identity";
    public static String txKey = "tx";
    public static String token = "token";
    public static String pnMeta = "pnMeta";
    public static String oldToken = "oldToken";
    public static String adId = "adid";
    public static String osType = "ostype";
    public static String deviceMake = "make";
    public static String deviceModel = "model";
    public static String osVersion = "osversion";
    public static String appName = "appname";
    public static String appVersion = "appversion";
    public static String sdkVersion = "sdkversion";
    public static String timeZone = "timeZone";
    public static String clientTimestamp = "cts";
    public static String eventTime = "eventTime";
    public static String eventTimestamp = "eventTimestamp";
    public static String payload = "payload";
    /**
     * dateFormat is a date pattern, not a key: two digits each for year, month, day, 24-hour hour,
     * minute and second, giving 12 characters with no separators.
     */
    public static String dateFormat = "yyMMddHHmmss";
    public static String stmMedium = "__stm_medium";
    public static String stmSource = "__stm_source";
    public static String stmId = "__stm_id";

}
