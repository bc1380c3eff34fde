/*
 * Static helpers shared across the SDK, holding no state of their own apart from what they read
 * and write through the AppPreferences singleton. The manifest meta-data reader feeds both the
 * notification-icon lookup, which falls back to the app icon, and the advertising-id opt-in. The
 * SDK gate checks expiry, opt-out and app-id length in that order. The remaining helpers convert
 * between JSON, maps, lists and strings, and cover time units, MD5 hex digests, deep-link "-XR"
 * suffixes and two fixed groups of response codes.
 */
package in.netcore.smartechfcm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Pair;

import in.netcore.smartechfcm.preferences.AppPreferences;
import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.network2.UserAgentProvider;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Long.parseLong throws NumberFormatException for null or non-numeric text; for example, "15"
     * becomes 900000 ms.
     */
    static long minutesToMillis(String durationMinutes) {
        return TimeUnit.MINUTES.toMillis(Long.parseLong(durationMinutes));
    }

    /**
     * TimeUnit saturates at Long.MAX_VALUE instead of wrapping when the product overflows.
     */
    public static long secondsToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }


    /**
     * Reads the app's own manifest meta-data. Non-string values, such as a number the manifest
     * stores as an integer, come back through toString(). A missing key, a null bundle or any
     * lookup error gives null.
     */
    public static String getMetaDataString(Context context, String metaName) {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;

            Object result = bundle.get(metaName);

            if (result != null) {
                return result.toString();
            }

        } catch (PackageManager.NameNotFoundException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        } catch (NullPointerException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }

        return null;
    }

    public static int getAppIconResId(Context context) {
        return context.getApplicationInfo().icon;
    }

    //using throwable we have to handle if any error occurs/local file not availble
    //then we will return app icon
    public static int getNotificationIconResId(Context context, String drawableConstant) {
        // The lookup order is manifest meta-data name, then drawable, then mipmap. Any throwable
        // along the way falls through to the app icon, so the result is always a resource id.
        try {
            String drawableName = getMetaDataString(context, drawableConstant);

            if (drawableName == null) {
                // Thrown only to reach the catch and the app-icon fallback below.
                throw new IllegalArgumentException();
            }

            Resources mResources = context.getResources();
            String packageName = context.getPackageName();
            int iconResId = mResources.getIdentifier(drawableName, "drawable", packageName);

            if (iconResId == 0) {
                // getIdentifier returns 0 when nothing matches, so mipmap is tried only when no
                // drawable of that name exists, and a drawable wins when both do.
                iconResId = mResources.getIdentifier(drawableName, "mipmap", packageName);
                if (iconResId <= 0) {
                    throw new IllegalArgumentException();
                }
            }

            return iconResId;
        } catch (Throwable e) {
        }
        return getAppIconResId(context);
    }

    public static int getSmallNotificationIconResId(Context context) {
        return Utils.getNotificationIconResId(context, "SMT_SMALL_NOTIFICATION_ICON");
    }


    public static Bitmap getLargeNotificationIcon(Context context) {
        return decodeBitmapResource(context, Utils.getNotificationIconResId(context, "SMT_LARGE_NOTIFICATION_ICON"));
    }

    /**
     * BitmapFactory.decodeResource returns null rather than throwing when it cannot decode, so
     * only an exception leads to the retry with the app icon.
     */
    public static Bitmap decodeBitmapResource(Context context, int resId) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return decodeBitmapResource(context, getAppIconResId(context));
    }

    public static boolean isValidAppId(Context context) {
        try {
            String appId = AppPreferences.getInstance(context).getAppId();
            // Only the length is checked: any 32-character id passes, and null or any other length
            // fails with a warning.
            if (appId != null && appId.length() == 32) {
                return true;
            }
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        NCLogger.w(TAG, " Invalid App ID!");
        return false;
    }

    public static boolean isSdkEnabled(Context context) {
        // Checks run in a fixed order and each failing stage logs its own warning. An expiry of 0
        // reports an expired panel before opt-out or the app id are looked at.
        if (AppPreferences.getInstance(context).getExpiry() != 0) {
            if (!AppPreferences.getInstance(context).isOptOut()) {
                return isValidAppId(context);
            } else {
                NCLogger.w(TAG, " You are Opt Out!");
            }
        } else {
            NCLogger.w(TAG, " Your panel is expired!");
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false, and so does an active network that is not yet connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // Stores the advertising id in preferences when SMT_USE_AD_ID is "1", otherwise stores a blank id.
    public static void fetchAdvertisingId(final Context context) {
        try {
            // The meta-data flag must equal "1", ignoring case; an absent flag or any other value
            // takes the branch that stores an empty id.
            String id_key = Utils.getMetaDataString(context, "SMT_USE_AD_ID");
            final AppPreferences appPreferences = AppPreferences.getInstance(context);

            if (id_key != null && id_key.equalsIgnoreCase("1")) {
                // AsyncTask.execute runs on AsyncTask's shared serial executor, so this method
                // returns before the id is stored. Code reading the ad id right afterwards can
                // still see the previous value.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reflection keeps the Play Services ads library optional; when it is
                            // absent, ClassNotFoundException is logged and nothing is stored.
                            Class<?> adClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");

                            Method getAdvertisingIdInfoMethod = adClientClass.getMethod("getAdvertisingIdInfo", Context.class);
                            Object adInfo = getAdvertisingIdInfoMethod.invoke(null, context);

                            Method getIdMethod = adInfo.getClass().getMethod("getId");
                            String advertiserId = (String) getIdMethod.invoke(adInfo);

                            // An id that is blank, or one character after trimming, is not saved,
                            // leaving whatever id was stored before.
                            if (advertiserId != null && advertiserId.trim().length() > 1) {
                                appPreferences.setAdId(advertiserId);
                            }
                        } catch (ClassNotFoundException e) {
                            NCLogger.e(TAG, Utils.stackTraceToString(e));
                        } catch (NoSuchMethodException e) {
                            NCLogger.e(TAG, Utils.stackTraceToString(e));
                        } catch (IllegalAccessException e) {
                            NCLogger.e(TAG, Utils.stackTraceToString(e));
                        } catch (InvocationTargetException e) {
                            NCLogger.e(TAG, Utils.stackTraceToString(e));
                        }
                    }
                });
            } else {
                appPreferences.setAdId("");
            }
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    public static Uri getRawResourceUri(Context context, String soundName) {
        try {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            int res_id;
            if (Utils.isNotEmpty(soundName)) {
                res_id = resources.getIdentifier(soundName, "raw", packageName);
                if (res_id != 0) {
                    return Uri.parse("android.resource://" + packageName + "/" + res_id);
                }
            }
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return null;

    }


    public static Spanned toSpanned(String htmlText) {
        // A null input yields an empty span instead of reaching Html.fromHtml.
        if (htmlText == null) {
            return new SpannableString("");
        } else if (Utils.isAtLeastNougat()) {
            // On Nougat and later these flags put a single line break after block elements such as
            // paragraphs, divs, headings and list items; older releases use the one-argument form.
            return Html.fromHtml(htmlText, Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);
        } else {
            return Html.fromHtml(htmlText);
        }
    }

    public static int randomInt() {
        // A new Random seeded with nanoTime is created on every call. The result ranges from 0 to
        // 999,999,999 inclusive.
        Random rand = new Random(System.nanoTime());
        return rand.nextInt(1000000000);
    }

    public static String getOrCreateDeviceId(Context context) {
        String deviceId = AppPreferences.getInstance(context).getDeviceId();
        // Only an empty stored id triggers creation; the user-agent string then becomes the device
        // id and is saved, so later calls return that saved value.
        if (deviceId.equals("")) {
            deviceId = UserAgentProvider.getUserAgent(context);
            AppPreferences.getInstance(context).setDeviceId(deviceId);
        }
        return deviceId;
    }

    /**
     * Uses the platform default charset. Each byte is written as two hex digits, so 0x0A becomes
     * "0a" and the result is always 32 characters.
     */
    public static String md5Hex(String message) {
        try {
            // MD5 is looked up by name; if the provider lacks it, the error is logged and "" is
            // returned instead of a 32-character digest.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] digest = md.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF turns the signed byte into 0–255 before formatting.
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return "";
    }

    public static Boolean isAtLeastOreo() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    public static Boolean isAtLeastNougat() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N;
    }

    public static Map<String, String> jsonStringToMap(String jsonString) {
        try {
            // Invalid or null JSON is logged and yields an empty map, never null.
            JSONObject jsonObject = new JSONObject(jsonString);
            return jsonObjectToMap(jsonObject);
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return new HashMap<>();
    }

    private static Map<String, String> jsonObjectToMap(JSONObject jo) {
        Map<String, String> result = new HashMap<>();
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                // getString converts any value to text: numbers become "5", and nested objects or
                // arrays become their JSON text. The try sits inside the loop so a failing key is
                // skipped without losing the others.
                result.put(key, jo.getString(key));
            } catch (Exception e) {
                NCLogger.e(TAG, Utils.stackTraceToString(e));
            }
        }
        return result;
    }

    public static boolean isValidJson(String jsonString) {
        if (Utils.isNotEmpty(jsonString))
            try {
                // Only JSON objects count: an array such as "[1,2]" is logged and reported
                // invalid, and null or empty text returns false without logging.
                new JSONObject(jsonString);
                return true;
            } catch (Exception e) {
                NCLogger.e(TAG, Utils.stackTraceToString(e));
            }
        return false;
    }

    public static HashMap<String, Object> jsonToHashMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> hashMap = new HashMap<>();
        // A null object gives an empty map. Otherwise nested objects become HashMaps and arrays
        // become Lists, all the way down.
        if (jsonObject != null) {
            hashMap = convertJsonObject(jsonObject);
        }
        return hashMap;
    }

    private static HashMap<String, Object> convertJsonObject(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Scalar values, including JSONObject.NULL, are stored as they are. A
                // JSONException stops the loop but still returns the keys converted so far.
                Object value = jsonObject.get(key);
                if (value instanceof JSONArray) {
                    value = convertJsonArray((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = convertJsonObject((JSONObject) value);
                }
                hashMap.put(key, value);
            }
        } catch (JSONException e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return hashMap;
    }

    private static List<Object> convertJsonArray(JSONArray jsonArray) throws JSONException {
        List<Object> list = new ArrayList<>();
        // Element order is kept, and nested arrays and objects are converted recursively in the
        // same way as in convertJsonObject.
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONArray) {
                value = convertJsonArray((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = convertJsonObject((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    public static String stackTraceToString(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String urlEncode(String value) {
        String result;
        try {
            // Form encoding in UTF-8, so "a b&c" becomes "a+b%26c". A null value throws inside the
            // try and yields "".
            result = URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Strips the `XR` suffix part (from the last `-`) from the passed deepLink.
     *
     * @return true & stripped string if it ends with `XR`, otherwise false & same string
     */
    public static Pair<Boolean, String> splitXrSuffix(String deepLink) {
        // Example: "shop-item-XR" gives (true, "shop-item"). A link must contain a dash whenever
        // it ends in "XR", because lastIndexOf returns -1 otherwise and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        if (deepLink.endsWith("XR")) {
            int index = deepLink.lastIndexOf("-");
            String subString = deepLink.substring(0, index);
            return new Pair<>(true, subString);
        } else {
            return new Pair<>(false, deepLink);
        }
    }

    /**
     * Replaces everything from the last `-` of the deep link with the suffix `-XR`.
     *
     * @return the newly formed deeplink with suffix `-XR`
     */
    public static String addXrSuffix(String deepLink) {
        // Only the last segment is replaced, so "shop-item-7" becomes "shop-item-XR", and
        // splitXrSuffix turns that into "shop-item" without the "7". The link must contain a dash,
        // for the same substring reason as in splitXrSuffix.
        int index = deepLink.lastIndexOf("-");
        String subString = deepLink.substring(0, index);
        return subString + "-XR";
    }


    public static long hoursBetween(long t1, long t2) {
        // Integer division truncates toward zero, so 5,400,000 ms (90 minutes) gives 1. A t1
        // earlier than t2 gives a negative count.
        return (t1 - t2) / 1000 / 60 / 60;
    }

    public static List<String> jsonArrayToStringList(JSONArray jsonArray) {
        List<String> strings = new ArrayList<>();

        // A null or empty array gives an empty list. optString turns non-string entries into their
        // text form.
        if (jsonArray != null) {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    strings.add(jsonArray.optString(i));
                }
            }
        }
        return strings;
    }

    public static boolean containsAny(List<String> listA, List<String> listB) {
        try {
            // Compares every pair with equals, so the cost is the product of the two sizes. A null
            // list or null element in listA is caught and reported as false.
            for (int i = 0; i < listA.size(); i++) {
                for (int j = 0; j < listB.size(); j++) {
                    if (listA.get(i).equals(listB.get(j))) return true;
                }
            }
        } catch (Exception e) {
            NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
        return false;
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the manifest label is a literal string, so the non-localized label is
        // used; otherwise the string resource is resolved for the current locale.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    private static ArrayList<Integer> getFirstCodeGroup() {
        // The list is rebuilt on every membership check; for example, isFirstCodeGroup(83) is true
        // and isFirstCodeGroup(41) is false.
        ArrayList<Integer> firstCodeGroup = new ArrayList<>();
        firstCodeGroup.add(21);
        firstCodeGroup.add(20);
        firstCodeGroup.add(83);
        return firstCodeGroup;
    }

    private static ArrayList<Integer> getSecondCodeGroup() {
        // Disjoint from the first group, so no code matches both checks; for example,
        // isSecondCodeGroup(42) is true.
        ArrayList<Integer> secondCodeGroup = new ArrayList<>();
        secondCodeGroup.add(41);
        secondCodeGroup.add(42);
        secondCodeGroup.add(43);
        return secondCodeGroup;
    }

    public static boolean isFirstCodeGroup(int resCode) {
        return Utils.getFirstCodeGroup().contains(resCode);
    }

    public static boolean isSecondCodeGroup(int resCode) {
        return Utils.getSecondCodeGroup().contains(resCode);
    }

    public static boolean isFirebaseAvailable() {
        try {
            // Only checks that the FirebaseMessaging class is on the classpath; it does not check
            // that Firebase has been initialised.
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

}
