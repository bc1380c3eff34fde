/*
 * Tests SmtDatabase's notification inbox, duplicate rejection across push gateways, per-gateway
 * tokens and the store-and-forward queue. Notification rows are tied to the identity held in
 * preferences when they are inserted, so tests write "identity" directly before inserting.
 * insertNotification returns a positive row id on success and -999 when it rejects a duplicate.
 */
package in.netcore.smartechfcm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import in.netcore.smartechfcm.SdkTestSupport;
import in.netcore.smartechfcm.model.GatewaySource;
import in.netcore.smartechfcm.model.PushRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmtDatabaseTest {

    private Context context;
    private SmtDatabase database;

    @Before
    public void setUp() {
        context = SdkTestSupport.freshApplication();
        database = SmtDatabase.getInstance(context);
    }

    /**
     * Builds the smallest payload the insert needs: a data object holding only trid and gwSource.
     */
    private static JSONObject push(String trId, int gwSource) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("trid", trId).put("gwSource", gwSource));
    }

    private long insert(String trId, int gwSource) throws Exception {
        return database.insertNotification(context, trId, push(trId, gwSource));
    }

    private void setIdentity(String identity) {
        SdkTestSupport.preferences(context).edit().putString("identity", identity).commit();
    }

    @Test
    public void inboxStoresReadsCountsAndUpdatesNotifications() throws Exception {
        setIdentity("alice");
        JSONObject payload = push("tr-1", 1);
        assertTrue(database.insertNotification(context, "tr-1", payload) > 0);
        // Inserting the same trid a second time is rejected with -999.
        assertEquals(-999, database.insertNotification(context, "tr-1", payload));

        // Each row exposes its trid as tr_id. getNotificationMessage returns the full stored
        // payload text, and a new row starts as "unread".
        JSONArray inbox = database.getNotifications(context, 10);
        assertEquals(1, inbox.length());
        assertEquals("tr-1", inbox.getJSONObject(0).getString("tr_id"));
        assertEquals(payload.toString(), database.getNotificationMessage("tr-1"));
        assertEquals("unread", database.getNotificationStatus("tr-1"));
        assertEquals(1, database.countNotificationsByStatus(context, "unread"));

        database.updateNotificationStatus(Collections.singletonList("tr-1"), "read");
        assertEquals("read", database.getNotificationStatus("tr-1"));
        // With a limit of 5, the single read row is counted, and the unread count drops to 0.
        assertEquals(1, database.countNotificationsByStatusLimit(context, "read", 5));
        assertEquals(0, database.countNotificationsByStatus(context, "unread"));

        // Setting the status to "delete" hides the row from getNotifications.
        database.updateNotificationStatus(Collections.singletonList("tr-1"), "delete");
        assertEquals(0, database.getNotifications(context, 10).length());
    }

    @Test
    public void notificationsBelongToTheIdentityTheyWereStoredUnder() throws Exception {
        // The first row is stored under an empty identity, the second under a named one. While
        // that name is current, only its own row is listed.
        setIdentity("");
        insert("tr-anonymous", 1);
        setIdentity("bob");
        insert("tr-bob", 1);
        assertEquals(1, database.getNotifications(context, 10).length());

        // updateNotificationIdentity moves the anonymous row under the named identity, so both
        // rows are listed. Under a third identity, no rows count.
        database.updateNotificationIdentity("bob");
        assertEquals(2, database.getNotifications(context, 10).length());
        setIdentity("carol");
        assertEquals(0, database.countNotificationsByStatus(context, "unread"));
    }

    @Test
    public void crossGatewayDuplicatesAreRejected() throws Exception {
        // The stored -XR id makes its -AR and -IR forms from the other gateways count as
        // duplicates.
        assertTrue(insert("camp-1-XR", GatewaySource.GW_SOURCE_XIAOMI.getCode()) > 0);
        // an FCM or push-amp id ending in AR/IR whose -XR form is stored
        assertEquals(-999, insert("camp-1-AR", GatewaySource.GW_SOURCE_FCM.getCode()));
        assertEquals(-999, insert("camp-1-IR", GatewaySource.GW_SOURCE_PUSH_AMP.getCode()));
        assertTrue(insert("camp-2-AR", GatewaySource.GW_SOURCE_FCM.getCode()) > 0);
        // a Xiaomi XR id whose stem is part of a stored id
        assertEquals(-999, insert("camp-2-XR", GatewaySource.GW_SOURCE_XIAOMI.getCode()));
        assertTrue(insert("camp-3-XR", GatewaySource.GW_SOURCE_XIAOMI.getCode()) > 0);
    }

    @Test
    public void tokensKeepTheOldOneAsTheyChange() {
        database.updateToken("fcm-1", GatewaySource.GW_SOURCE_FCM);
        assertEquals("fcm-1", database.getToken(GatewaySource.GW_SOURCE_FCM));
        // After three updates, getToken returns fcm-2, the token before the latest one. A gateway
        // with a single update returns that token.
        database.updateToken("fcm-2", GatewaySource.GW_SOURCE_FCM);
        database.updateToken("fcm-3", GatewaySource.GW_SOURCE_FCM);
        assertEquals("fcm-2", database.getToken(GatewaySource.GW_SOURCE_FCM));

        // A gateway with no stored token yields "" rather than null.
        assertEquals("", database.getToken(GatewaySource.GW_SOURCE_XIAOMI));
        database.updateToken("mi-1", GatewaySource.GW_SOURCE_XIAOMI);
        assertEquals("mi-1", database.getToken(GatewaySource.GW_SOURCE_XIAOMI));
    }

    @Test
    public void storeForwardQueueKeepsRowsUntilDeleted() {
        // insertStoreForward returns the new row id, and new rows start with status "0".
        long id = database.insertStoreForward("https://example.test/a", "{\"k\":1}");
        List<PushRecord> items = database.getStoreForwardItems();
        assertEquals(1, items.size());
        assertEquals("https://example.test/a", items.get(0).url);
        assertEquals("{\"k\":1}", database.getStoreForwardJsonData(id));
        assertEquals("0", database.getStoreForwardStatus(id));

        // The status is set through the string form of the id and read back as the string "2".
        // deleteStoreForward returns the count of rows removed; afterwards the JSON lookup yields
        // "" and the list is empty.
        database.updateStoreForwardStatus(String.valueOf(id), 2);
        assertEquals("2", database.getStoreForwardStatus(id));
        assertEquals(1, database.deleteStoreForward(id));
        assertEquals("", database.getStoreForwardJsonData(id));
        assertEquals(new ArrayList<PushRecord>(), database.getStoreForwardItems());
    }
}
