/*
 * Exercises SmtDatabase's in-app message and campaign-event tables, together with MultiEventStore
 * working over the same DatabaseHelper. Each test begins with a fresh application, so both
 * database singletons are rebuilt and tables start empty. message builds a payload with an expiry
 * string in milliseconds. params builds the lookup map of event id, name and time that
 * getInAppMessages, getInAppCampaigns and getEvents all take.
 */
package in.netcore.smartechfcm.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import in.netcore.smartechfcm.SdkTestSupport;
import in.netcore.smartechfcm.database.MultiEventStore;
import in.netcore.smartechfcm.inapp.model.InAppEvent;
import in.netcore.smartechfcm.inapp.model.InAppPayload;
import in.netcore.smartechfcm.model.ParamKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppStoreTest {

    private SmtDatabase database;
    private DatabaseHelper helper;

    @Before
    public void setUp() {
        Context context = SdkTestSupport.freshApplication();
        database = SmtDatabase.getInstance(context);
        helper = DatabaseHelper.getInstance(context);
    }

    private static InAppPayload message(String id, String category, String expiry) {
        InAppPayload payload = new InAppPayload();
        payload.setMessageId(id);
        payload.setCategory(category);
        payload.setTitle("title " + id);
        payload.setExpiry(expiry);
        return payload;
    }

    /**
     * The event id is typed Object so tests can pass an int, a double or a padded string and check
     * that each one still matches.
     */
    private static HashMap<String, Object> params(Object eventId, String eventName, long eventTime) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(ParamKeys.eventId, eventId);
        params.put(ParamKeys.eventName, eventName);
        params.put(ParamKeys.eventTime, eventTime);
        return params;
    }

    private static List<String> ids(List<InAppPayload> payloads) {
        List<String> ids = new ArrayList<>();
        for (InAppPayload payload : payloads) ids.add(payload.getMessageId());
        return ids;
    }

    @Test
    public void inAppMessagesAreStoredByCategoryUntilTheyExpire() {
        long now = System.currentTimeMillis();
        // Expiry "0" keeps the message with no end time. The category is stored as "Cart" here but
        // looked up as "CART" and "cart" below, so matching ignores case.
        database.insertInAppMessage(message("m1", "Cart", "0"), 0L);
        ArrayList<InAppPayload> more = new ArrayList<>();
        more.add(message("m2", "cart", String.valueOf(now + 60_000)));
        // m3 expired a minute ago and m4 is in another category. The cart lookup therefore returns
        // only m1 and m2.
        more.add(message("m3", "cart", String.valueOf(now - 60_000)));
        more.add(message("m4", "home", "0"));
        database.insertInAppMessages(more);

        List<InAppPayload> cart = database.getInAppMessages(params(0, "CART", 0));
        assertEquals(2, cart.size());
        assertTrue(ids(cart).contains("m1") && ids(cart).contains("m2"));
        assertEquals("title m1", cart.get(ids(cart).indexOf("m1")).getTitle());

        database.deleteInAppMessage("m1");
        assertEquals(List.of("m2"), ids(database.getInAppMessages(params(0, "cart", 0))));
        database.clearInAppMessages();
        // clearInAppMessages empties the whole table, including the "home" message that no earlier
        // step touched.
        assertEquals(0, database.getInAppMessages(params(0, "home", 0)).size());
    }

    @Test
    public void aMessageWithABadExpiryDoesNotDropTheRestOfItsBatch() {
        ArrayList<InAppPayload> batch = new ArrayList<>();
        batch.add(message("m1", "cart", "0"));
        // An expiry that is not a number drops only that message. m1 and m3 in the same batch are
        // still stored.
        batch.add(message("m2", "cart", "soon"));
        batch.add(message("m3", "cart", "0"));
        database.insertInAppMessages(batch);
        List<String> stored = ids(database.getInAppMessages(params(0, "cart", 0)));
        assertEquals(2, stored.size());
        assertTrue(stored.contains("m1") && stored.contains("m3"));
    }

    private static InAppEvent event(String id, String name, long date) {
        InAppEvent event = new InAppEvent();
        event.setEventId(id);
        event.setEventName(name);
        event.setEventPayload("{\"n\":\"" + name + "\"}");
        event.setEventDate(String.valueOf(date));
        return event;
    }

    @Test
    public void campaignEventsAreFoundByIdElseByNameAtOrAfterTheirTime() {
        MultiEventStore store = MultiEventStore.getInstance();
        database.insertInAppCampaign(event("7", "Purchase", 1000));
        database.insertInAppCampaign(event("7", "Purchase", 3000));
        // This event goes in through MultiEventStore with id "0", so only a lookup by name can
        // find it.
        store.insertEvent(helper, event("0", "Search", 2000));

        // A non-zero id takes precedence over the name, which is why "ignored" has no effect. Of
        // the two id-7 events, only the one at or after time 2000 comes back, and its name is
        // stored lowercased.
        List<InAppEvent> byId = database.getInAppCampaigns(params(7, "ignored", 2000));
        assertEquals(1, byId.size());
        assertEquals("3000", byId.get(0).getEventDate());
        assertEquals("purchase", byId.get(0).getEventName());
        // The id still matches when given as 7.0 or as " 7" with a leading space.
        assertEquals("3000", store.getEvents(helper, params(7.0, "", 2000)).get(0).getEventDate());
        assertEquals("3000", store.getEvents(helper, params(" 7", "", 2000)).get(0).getEventDate());

        assertEquals("search", store.getEvents(helper, params(0, "search", 2000)).get(0).getEventName());
        // With id 0 the lookup goes by name. A time of 2001 is after the event's 2000, so it is
        // excluded. An empty id with an empty name finds nothing at all.
        assertEquals(0, store.getEvents(helper, params(0, "search", 2001)).size());
        assertEquals(0, store.getEvents(helper, params("", "", 0)).size());

        // three stored, two kept: the oldest goes
        store.trimEvents(helper, 2);
        // getSource holds the row id as a string. Deleting that one row leaves no id-7 events,
        // which proves the trim left only one of the two id-7 rows.
        String latest = store.getEvents(helper, params(7, "", 0)).get(0).getSource();
        database.deleteInAppCampaign(Integer.parseInt(latest));
        assertEquals(0, database.getInAppCampaigns(params(7, "", 0)).size());

        String search = store.getEvents(helper, params(0, "search", 0)).get(0).getSource();
        // deleteEvent returns the number of rows removed.
        assertEquals(Integer.valueOf(1), store.deleteEvent(helper, search));
        assertEquals(0, store.getEvents(helper, params(0, "search", 0)).size());
    }
}
