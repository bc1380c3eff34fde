/*
 * Checks the SDK's static helpers under Robolectric: turning JSON into maps and recasing its keys,
 * saving attribution to preferences, building backend URLs from the smartech.backend system
 * property, the SDK-enabled check, XR suffix handling and MD5 hex. Tests that touch preferences
 * start from SdkTestSupport.freshApplication, so no stored value carries over from an earlier
 * test. The property is cleared after every test, so a backend set in one test cannot change
 * another test's URLs.
 */
package in.netcore.smartechfcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import in.netcore.smartechfcm.inapp.utils.JsonUtils;
import in.netcore.smartechfcm.preferences.AppPreferences;
import in.netcore.smartechfcm.util.UrlBuilder;
import in.netcore.smartechfcm.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @After
    public void tearDown() {
        System.clearProperty("smartech.backend");
    }

    @Test
    public void jsonUtilsConvertsAndRecasesKeys() throws Exception {
        JSONObject json = new JSONObject().put("A", new JSONObject().put("B", 1)).put("List", new JSONArray().put(new JSONObject().put("C", "x")));
        // The cast to Object selects the overload that parses JSON text and converts it deeply:
        // nested objects become Maps and arrays become Lists. Given a JSONObject instead, as on
        // the last assertion, nested objects stay JSONObject.
        HashMap<String, Object> deep = JsonUtils.INSTANCE.toMap((Object) json.toString());
        assertEquals(1, ((Map<?, ?>) deep.get("A")).get("B"));
        assertEquals("x", ((Map<?, ?>) ((List<?>) deep.get("List")).get(0)).get("C"));
        assertTrue(JsonUtils.INSTANCE.toMap(json).get("A") instanceof JSONObject);

        // With true, every key is lowercased at every depth, including keys of objects inside
        // arrays. With false, keys are uppercased, so "a"/"b" turn back into "A"/"B".
        JSONObject lower = JsonUtils.INSTANCE.changeKeyCase(json, true);
        assertEquals(1, lower.getJSONObject("a").getInt("b"));
        assertEquals("x", lower.getJSONArray("list").getJSONObject(0).getString("c"));
        assertEquals(1, JsonUtils.INSTANCE.changeKeyCase(lower, false).getJSONObject("A").getInt("B"));
    }

    @Test
    public void attributionKeepsTheFirstIdentityAndDropsAnotherOnesParams() throws Exception {
        Context context = SdkTestSupport.freshApplication();
        HashMap<String, String> first = new HashMap<>();
        first.put("__stm_identity", "ALICE");
        first.put("source", "mail");
        // saveAttribution removes __stm_identity from the caller's map and stores it lowercased as
        // the identity. The remaining entries are written as JSON under attribution_params.
        JsonUtils.INSTANCE.saveAttribution(context, first);
        assertFalse(first.containsKey("__stm_identity"));
        assertEquals("alice", AppPreferences.getInstance(context).getIdentity());
        assertEquals("{\"source\":\"mail\"}", SdkTestSupport.preferences(context).getString("attribution_params", ""));

        HashMap<String, String> other = new HashMap<>();
        other.put("__stm_identity", "bob");
        other.put("source", "ads");
        // Once an identity is stored, a call carrying a different identity changes nothing: both
        // the identity and the stored params stay as they were, and "ads" is never saved.
        JsonUtils.INSTANCE.saveAttribution(context, other);
        assertEquals("alice", AppPreferences.getInstance(context).getIdentity());
        assertEquals("{\"source\":\"mail\"}", SdkTestSupport.preferences(context).getString("attribution_params", ""));
    }

    @Test
    public void urlsPointAtTheConfiguredBackend() {
        // With the property unset, the built-in default host is used. Once it is set, each path is
        // appended to the property value, which already ends in "/".
        assertEquals("https://pn.vendor.example/pn_deliver", UrlBuilder.getDeliverUrl());
        System.setProperty("smartech.backend", "http://127.0.0.1:9/");
        assertEquals("http://127.0.0.1:9/pn_open", UrlBuilder.getOpenUrl());
        HashMap<String, String> params = new HashMap<>();
        params.put("q", "a b");
        // Query values are percent-encoded, and a space becomes %20 rather than "+".
        assertEquals("http://127.0.0.1:9/user_attr?q=a%20b", UrlBuilder.getUserAttributesUrl(params));
    }

    @Test
    public void sdkIsEnabledOnlyWithAnExpiryAValidAppIdAndNoOptOut() {
        Context context = SdkTestSupport.freshApplication();
        String appId = "0123456789abcdef0123456789abcdef";
        SdkTestSupport.preferences(context).edit().putString("app_id", appId).commit();
        // A 32-character app id alone is not enough: the SDK also needs an expiry. With expiry 1
        // it is enabled. A 5-character id, or opt_out set to true, disables it again.
        assertFalse(Utils.isSdkEnabled(context));
        SdkTestSupport.preferences(context).edit().putLong("expiry", 1L).commit();
        assertTrue(Utils.isSdkEnabled(context));
        SdkTestSupport.preferences(context).edit().putString("app_id", "short").commit();
        assertFalse(Utils.isSdkEnabled(context));
        SdkTestSupport.preferences(context).edit().putString("app_id", appId).putBoolean("opt_out", true).commit();
        assertFalse(Utils.isSdkEnabled(context));
    }

    @Test
    public void xrSuffixesAreSplitAndAdded() {
        // addXrSuffix replaces a trailing -AR with -XR. splitXrSuffix returns true plus the stem
        // for an -XR id, and false for any other suffix.
        assertEquals("camp-1-XR", Utils.addXrSuffix("camp-1-AR"));
        assertTrue(Utils.splitXrSuffix("camp-1-XR").first);
        assertEquals("camp-1", Utils.splitXrSuffix("camp-1-XR").second);
        assertFalse(Utils.splitXrSuffix("camp-1-AR").first);
    }

    @Test
    public void md5HexKeepsEachBytesLeadingZero() {
        // This is the MD5 digest of empty input. Its bytes 00, 04 and 09 each need a padded
        // leading zero for the result to reach 32 hex characters.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Utils.md5Hex(""));
    }
}
