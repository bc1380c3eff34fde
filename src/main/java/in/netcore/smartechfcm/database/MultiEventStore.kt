/*
 * Keeps in-app events in the MultiEvents table through one shared instance. insertEvent writes a
 * row, getEvents returns the newest row matching a payload, and trimEvents removes the oldest row
 * once a cap is passed. Each method gets the helper's writable database for its own work and
 * closes it before returning. All methods are synchronized on the instance, so calls from
 * different threads run one at a time.
 */
package `in`.netcore.smartechfcm.database

import android.content.ContentValues
import android.database.Cursor

import `in`.netcore.smartechfcm.db.DatabaseHelper
import `in`.netcore.smartechfcm.inapp.model.InAppEvent
import `in`.netcore.smartechfcm.logger.NCLogger
import `in`.netcore.smartechfcm.model.ParamKeys

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class MultiEventStore private constructor() {

    private val tag = MultiEventStore::class.java.simpleName

    @Synchronized
    fun insertEvent(smartechDBHelper: DatabaseHelper, smtEvents: InAppEvent) {
        val contentValues = ContentValues()
        // Names are stored lowercased with the default locale, while getEvents compares names
        // exactly as passed in.
        contentValues.put("event_name",smtEvents.eventName.toLowerCase(Locale.getDefault()))
        contentValues.put("event_id", smtEvents.eventId)
        contentValues.put("payload",
            smtEvents.eventPayload
        )
        contentValues.put("event_date", smtEvents.eventDate)
        val sqLiteDatabase = smartechDBHelper.writableDatabase
        // insert returns -1 on failure. A failure is only logged, and the caller gets no signal.
        val status = sqLiteDatabase?.insert("MultiEvents", null, contentValues)
        if (status != null) {
            if (status == -1L) {
                NCLogger.e(tag, "event insertion failed")
            }
        }
        sqLiteDatabase.close()
    }


    // Returns the latest event at or after the payload's event time, matched by event id when it is positive, else by event name.
    @Synchronized
    fun getEvents(smartechDBHelper: DatabaseHelper, payloadMap : HashMap<String, Any>): List<InAppEvent> {
        val smtEventsStore = smartechDBHelper.writableDatabase
        val events: MutableList<InAppEvent> = ArrayList()
        var c: Cursor? = null
        var eventId = payloadMap[ParamKeys.eventId]?.toString()?.trim()?.toDoubleOrNull()?.toInt()?.toString() ?: ""
        var eventName = payloadMap[ParamKeys.eventName]?.toString() ?: ""
        // A missing time becomes "", which is still bound as the lower limit on event_date.
        val eventTime = payloadMap[ParamKeys.eventTime]?.toString() ?: ""
        var sel : String
        var selArgs : Array<String>
        // The id is read as a number, so 7, "7", " 7" and 7.0 all match event 7. An empty,
        // non-numeric, zero or negative id falls back to matching by name.
        if((eventId.isEmpty() || eventId.toInt() <= 0) && eventName.isNotEmpty())
        {
            sel = "event_name =? and event_date >=?"
            selArgs = arrayOf(eventName, eventTime)
        }
        else if(eventId.isNotEmpty() && eventId.trim().toInt() > 0)
        {
            sel = "event_id =? and event_date >=?"
            selArgs = arrayOf(eventId, eventTime)
        }
        else
        {
            // With no positive id and no name there is nothing to match on, so the result is an
            // empty list.
            return events
        }
        // Rows are sorted newest first, so reading only the first row gives the latest match. The
        // list therefore holds at most one event.
        c = smtEventsStore?.query("MultiEvents", null, sel, selArgs, null, null, "event_date DESC")
        if (c != null) {
            if (c.moveToFirst()) {
                val event = InAppEvent()
                // source receives the row's autoincrement id, which deleteEvent takes as its key.
                event.source = c.getString(c.getColumnIndex("id"))
                event.eventId = c.getString(c.getColumnIndex("event_id"))
                event.eventName = c.getString(c.getColumnIndex("event_name"))
                event.eventDate = c.getLong(c.getColumnIndex("event_date")).toString()
                event.eventPayload = c.getString(c.getColumnIndex("payload"))
                events.add(event)
            }
        }
        c?.close()
        smtEventsStore.close()
        return events
    }

    // deletes the oldest event when more than maxEvents are stored
    @Synchronized
    fun trimEvents(smartechDBHelper: DatabaseHelper, maxEvents : Int ) {
        val smtEventsStore = smartechDBHelper.writableDatabase
        val c: Cursor? =
            smtEventsStore?.query("MultiEvents", null, null, null, null, null, "event_date ASC")
        if (c != null) {
            // Only one row is removed per call. For example, with maxEvents 5 and 7 stored rows,
            // the oldest is deleted and 6 remain, so a second call is needed to reach the cap.
            if (c.count > maxEvents) {
                if(c.moveToFirst()) {
                    val eventId = c.getString(c.getColumnIndex("id"))
                    deleteEvent(smartechDBHelper, eventId!!)
                }
            }
        }
        c?.close()
        smtEventsStore.close()
    }

    @Synchronized
    fun deleteEvent(smartechDBHelper: DatabaseHelper, id : String) :  Int? {
        val sel = "id =?"
        val selectionArgs = arrayOf(id)
        val smtEventsStore = smartechDBHelper.writableDatabase
        // id is the primary key, so delete reports either 0 or 1 rows removed. The result is null
        // only if the database reference is null.
        val res = smtEventsStore?.delete("MultiEvents", sel, selectionArgs)
        smtEventsStore.close()
        return res
    }

    companion object {
        @Volatile
        private var instance: MultiEventStore? = null

        @JvmStatic
        fun getInstance(): MultiEventStore? {
            // The volatile field is checked once without a lock and again inside the class lock.
            // This way only the first caller constructs the store, and later callers skip locking.
            var store = instance
            if (store == null) {
                synchronized(MultiEventStore::class.java) {
                    store = instance
                    if (store == null) {
                        store =
                            newInstance()
                        instance = store
                    }
                }
            }
            return store
        }

        private fun newInstance(): MultiEventStore? {
            return MultiEventStore()
        }
    }
}
