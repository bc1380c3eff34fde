/*
 * Stores, reads and removes in-app messages in the InAppRule table through one shared instance
 * whose public methods are all synchronized, so only one runs at a time. Each call opens the
 * helper's writable database and closes it in a finally block. Messages are written as Gson JSON
 * under their message id and read back by lower-cased event name, filtered by expiry against
 * Utils.now().
 */
package in.netcore.smartechfcm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import in.netcore.smartechfcm.inapp.model.InAppPayload;
import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.model.ParamKeys;
import in.netcore.smartechfcm.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps in-app messages in the InAppRule table: rule_id is the message id, event_name its category
 * lower-cased, payload the whole message as JSON and to_date its expiry (0 never expires).
 */
class InAppMessageManager {

  private static final String TAG = InAppMessageManager.class.getSimpleName();

  private static InAppMessageManager instance;

  /**
   * The same Gson writes the JSON in insert and parses it in getMessages.
   */
  private final Gson gson = new Gson();

  static synchronized InAppMessageManager getInstance() {
    if (instance == null) {
      instance = new InAppMessageManager();
    }
    return instance;
  }

  /**
   * The unexpired messages whose category matches the params' event name.
   */
  synchronized List<InAppPayload> getMessages(DatabaseHelper helper, HashMap<String, Object> params) {
    List<InAppPayload> messages = new ArrayList<>();
    Object eventName = params.get(ParamKeys.eventName);
    // Lower-cased with the default locale, as insert does with the category, so the match ignores
    // case. A missing event name queries an empty category, which finds only rows stored with an
    // empty category.
    String category = eventName == null ? "" : eventName.toString().toLowerCase(Locale.getDefault());
    SQLiteDatabase database = helper.getWritableDatabase();
    Cursor cursor = null;
    try {
      // A to_date of 0 always matches. Any other to_date must be strictly later than now, so a
      // message whose expiry equals now is left out.
      cursor = database.query("InAppRule", new String[]{"payload"}, "event_name = ? AND (to_date = 0 OR to_date > ?)",
          new String[]{category, String.valueOf(Utils.now())}, null, null, null);
      while (cursor.moveToNext()) {
        // If any row fails to parse, the exception ends the loop, and the messages read before it
        // are still returned.
        messages.add(gson.fromJson(cursor.getString(0), InAppPayload.class));
      }
    } catch (Exception e) {
      NCLogger.e(TAG, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      // The database is closed after every call, and the next call reopens it through the helper.
      database.close();
    }
    return messages;
  }

  /**
   * Unlike insertMessages, this method does not catch a failure in insert; the failure reaches the
   * caller after the database is closed.
   */
  synchronized void insertMessage(DatabaseHelper helper, InAppPayload payload, Long expiry) {
    SQLiteDatabase database = helper.getWritableDatabase();
    try {
      insert(database, payload, expiry);
    } finally {
      database.close();
    }
  }

  /**
   * Stores each message with its own expiry.
   */
  synchronized void insertMessages(DatabaseHelper helper, ArrayList<InAppPayload> payloads) {
    SQLiteDatabase database = helper.getWritableDatabase();
    try {
      for (InAppPayload payload : payloads) {
        try {
          // A null or non-numeric expiry makes parseLong throw, so that payload is logged and
          // skipped while the rest are still stored.
          insert(database, payload, Long.parseLong(payload.getExpiry()));
        } catch (Exception e) {
          NCLogger.e(TAG, Utils.stackTraceToString(e));
        }
      }
    } finally {
      database.close();
    }
  }

  synchronized void deleteMessage(DatabaseHelper helper, String pointerId) {
    SQLiteDatabase database = helper.getWritableDatabase();
    try {
      // pointerId is compared with rule_id, which insert fills with the message id.
      database.delete("InAppRule", "rule_id = ?", new String[]{pointerId});
    } finally {
      database.close();
    }
  }

  synchronized void clearMessages(DatabaseHelper helper) {
    SQLiteDatabase database = helper.getWritableDatabase();
    try {
      // A null where clause deletes every row.
      database.delete("InAppRule", null, null);
    } finally {
      database.close();
    }
  }

  // A message stored again under the same id replaces the earlier one.
  private void insert(SQLiteDatabase database, InAppPayload payload, Long expiry) {
    ContentValues values = new ContentValues();
    values.put("rule_id", payload.getMessageId());
    // A null category throws at this point, before anything is written.
    values.put("event_name", payload.getCategory().toLowerCase(Locale.getDefault()));
    values.put("payload", gson.toJson(payload));
    // A null expiry is stored as 0, which getMessages treats as never expiring.
    values.put("to_date", expiry == null ? 0L : expiry);
    database.insertWithOnConflict("InAppRule", null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }
}
