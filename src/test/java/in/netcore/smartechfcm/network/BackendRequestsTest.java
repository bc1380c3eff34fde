/*
 * Runs SDK requests against a local BackendStandIn whose URL is placed in smartech.backend, with
 * the SDK enabled through preferences before each test. Tracking and reports are sent off the test
 * thread, so tests wait through backend.await or through polling loops with a bounded number of
 * sleeps. Covers app events, the disabled case, the store-and-forward retry, error reports, the
 * user agent, and the fields RequestBuilder adds to an event.
 */
package in.netcore.smartechfcm.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendStandIn;

import in.netcore.smartechfcm.NetcoreSDK;
import in.netcore.smartechfcm.SdkTestSupport;
import in.netcore.smartechfcm.db.SmtDatabase;
import in.netcore.smartechfcm.exception.ErrorInfo;
import in.netcore.smartechfcm.exception.ErrorReporter;
import in.netcore.smartechfcm.network2.HttpClient;
import in.netcore.smartechfcm.network2.UserAgentProvider;
import in.netcore.smartechfcm.util.IntStringHolder;
import in.netcore.smartechfcm.util.UrlBuilder;
import in.netcore.smartechfcm.util.Utils;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {

    private Context context;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        context = SdkTestSupport.freshApplication();
        backend = SdkTestSupport.startBackend();
        SdkTestSupport.enableSdk(context);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("smartech.backend");
    }

    @Test
    public void trackPostsTheAppEventWholeAndGetReadsItBack() throws Exception {
        // The note contains "+", "&" and "%" and arrives unchanged. The event's own fields sit at
        // the top level of the posted JSON, next to eventid (as a string), appid and
        // eventTimestamp.
        NetcoreSDK.track(context, 41, "{\"note\":\"1+1 & 50%\"}");
        List<String> posts = backend.await("/app_activity", 1, 5000);
        assertEquals(1, posts.size());
        JSONObject event = new JSONObject(posts.get(0));
        assertEquals("41", event.getString("eventid"));
        assertEquals(SdkTestSupport.APP_ID, event.getString("appid"));
        assertEquals("1+1 & 50%", event.getString("note"));
        assertTrue(event.has("eventTimestamp"));

        IntStringHolder answer = HttpClient.get(UrlBuilder.getActivityUrl());
        assertEquals(200, answer.code);
        assertEquals(posts.get(0), answer.body);
    }

    @Test
    public void nothingIsPostedOrKeptWhileTheSdkIsDisabled() throws Exception {
        // Expiry 0 disables the SDK. The event and the error report sent during that time are
        // neither posted nor queued, so only event 42, sent after re-enabling, arrives.
        SdkTestSupport.preferences(context).edit().putLong("expiry", 0L).commit();
        NetcoreSDK.track(context, 41, "");
        ErrorReporter.report(context, new ErrorInfo("SomeClass", "someMethod", "it broke"));
        SdkTestSupport.enableSdk(context);
        NetcoreSDK.track(context, 42, "");

        List<String> posts = backend.await("/app_activity", 1, 5000);
        assertEquals(1, posts.size());
        assertEquals("42", new JSONObject(posts.get(0)).getString("eventid"));
        assertTrue(backend.posts("/req1").isEmpty());
        assertTrue(SmtDatabase.getInstance(context).getStoreForwardItems().isEmpty());
    }

    @Test
    public void failedRequestsAreKeptAndSentAfterTheNextThatSucceeds() throws Exception {
        int port = new java.net.URL(backend.url()).getPort();
        backend.stop();
        NetcoreSDK.track(context, 1, "");
        NetcoreSDK.track(context, 2, "");
        SmtDatabase database = SmtDatabase.getInstance(context);
        // Polls for up to 250 × 20 ms = 5 s until both failed posts appear in the queue.
        for (int i = 0; i < 250 && database.getStoreForwardItems().size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, database.getStoreForwardItems().size());

        backend = new BackendStandIn(port);
        // A successful post of event 3 triggers a resend of the two queued requests after it. That
        // is why event 3 is the first of three posts, and why the queue then drains.
        NetcoreSDK.track(context, 3, "");
        List<String> posts = backend.await("/app_activity", 3, 5000);
        assertEquals(3, posts.size());
        assertEquals("3", new JSONObject(posts.get(0)).getString("eventid"));
        for (int i = 0; i < 250 && !database.getStoreForwardItems().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(database.getStoreForwardItems().isEmpty());
    }

    @Test
    public void errorReportPostsTheExceptionEvent() throws Exception {
        ErrorReporter.report(context, new ErrorInfo("SomeClass", "someMethod", "it broke"));
        JSONObject event = new JSONObject(backend.await("/req1", 1, 5000).get(0));
        // Error reports go to /req1 as event 82, carrying the class name, method name and message.
        assertEquals("82", event.getString("eventid"));
        assertEquals("SomeClass", event.getString("className"));
        assertEquals("someMethod", event.getString("methodName"));
        assertEquals("it broke", event.getString("errorMessage"));
    }

    @Test
    public void userAgentIsTheDeviceIdSent() {
        String userAgent = UserAgentProvider.getUserAgent(context);
        assertNotEquals("", userAgent);
        // The user agent is not empty and equals the device id from getOrCreateDeviceId.
        assertEquals(userAgent, Utils.getOrCreateDeviceId(context));
    }

    @Test
    public void endpointQueryParametersAreAddedUnlessOptedOut() throws Exception {
        // Values from the stored endpoint URL are mapped: __stm_id to atcs, __stm_medium to atcm,
        // __stm_source to atci. Other parameters such as utm keep their own names. Neither __sta
        // nor the raw __stm_ keys are copied.
        SdkTestSupport.preferences(context).edit()
                .putString("endpoint_url", "https://app.example/?__stm_id=7&__stm_medium=mail&__stm_source=news&__sta=1&utm=spring")
                .commit();
        JSONObject event = new JSONObject(new RequestBuilder(context).getAppEventRequest(context, "5", new JSONObject()).payload);
        assertEquals("7", event.getString("atcs"));
        assertEquals("mail", event.getString("atcm"));
        assertEquals("news", event.getString("atci"));
        assertEquals("spring", event.getString("utm"));
        assertFalse(event.has("__sta"));
        assertFalse(event.has("__stm_id"));

        // With opt_out set, neither the mapped keys nor the plain parameters are added.
        SdkTestSupport.preferences(context).edit().putBoolean("opt_out", true).commit();
        event = new JSONObject(new RequestBuilder(context).getAppEventRequest(context, "5", new JSONObject()).payload);
        assertFalse(event.has("atcs"));
        assertFalse(event.has("utm"));
    }

    @Test
    public void campaignEventsCarryTheirMidAndClickLink() throws Exception {
        // For event 41, MID and inAppClickLink go into the first entry of a payload array under
        // i^mid and s^smt-c2a, while other keys stay at the top level. The same data sent as event
        // 40 gets no payload array.
        JSONObject data = new JSONObject().put("MID", "m-9").put("inAppClickLink", "app://offer").put("extra", 1);
        JSONObject event = new JSONObject(new RequestBuilder(context).getAppEventRequest(context, "41", data).payload);
        assertEquals(1, event.getInt("extra"));
        JSONObject campaign = event.getJSONArray("payload").getJSONObject(0);
        assertEquals("m-9", campaign.getString("i^mid"));
        assertEquals("app://offer", campaign.getString("s^smt-c2a"));

        event = new JSONObject(new RequestBuilder(context).getAppEventRequest(context, "40", data).payload);
        assertFalse(event.has("payload"));
    }
}
