/*
 * Gives one synchronized access point to an SQLite database holding queued store-forward requests,
 * per-gateway tokens and received notifications tagged with the current identity, and passes
 * in-app messages and campaigns on to InAppMessageManager and MultiEventStore with the shared
 * helper. getInstance must run first, since it stores the DatabaseHelper that getDatabase asks for
 * a writable handle. Most methods open that handle, run one query or write, and close it in a
 * finally block, so the next call reopens it. SQLite failures here are caught and logged and turn
 * into sentinel results such as -1, -999, an empty string or an empty collection.
 */
package in.netcore.smartechfcm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Pair;

import in.netcore.smartechfcm.exception.ErrorInfo;
import in.netcore.smartechfcm.exception.ErrorReporter;
import in.netcore.smartechfcm.database.MultiEventStore;
import in.netcore.smartechfcm.inapp.model.InAppEvent;
import in.netcore.smartechfcm.inapp.model.InAppPayload;
import in.netcore.smartechfcm.logger.NCLogger;
import in.netcore.smartechfcm.model.GatewaySource;
import in.netcore.smartechfcm.model.ParamKeys;
import in.netcore.smartechfcm.model.PushRecord;
import in.netcore.smartechfcm.preferences.AppPreferences;
import in.netcore.smartechfcm.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmtDatabase {

  private static final String tag = SmtDatabase.class.getSimpleName();

  /**
   * Static and set only by the first getInstance call; getDatabase and every in-app delegate below
   * depend on it.
   */
  private static DatabaseHelper helper;

  private static SmtDatabase instance = null;

  /**
   * Holds the handle from the latest getDatabase call; close() acts on this field, not on a handle
   * passed in.
   */
  private SQLiteDatabase database;

  private SmtDatabase() {
  }

  // Creating instance of class.
  public static synchronized SmtDatabase getInstance(Context context) {
    // Later calls return the same instance and ignore their context.
    if (instance == null) {
      instance = new SmtDatabase();
      helper = DatabaseHelper.getInstance(context);
    }
    return instance;
  }

  // Returns database object instance.
  private synchronized SQLiteDatabase getDatabase() {
    // The helper is asked on every call rather than reusing the field, so this yields an open
    // handle even after an earlier method closed it.
    database = helper.getWritableDatabase();
    return database;
  }

  //Closes database.
  public synchronized void close() {
    database.close();
  }

  // Inserting urls with their jsons into storeForwardTable.
  public synchronized long insertStoreForward(String url, String json) {
    // Stays -1 if anything throws before the insert; SQLiteDatabase.insert also returns -1 when
    // the row is rejected, and otherwise the new _id.
    long rowId = -1;
    try {
      SQLiteDatabase mDatabase = getDatabase();
      ContentValues values = new ContentValues();
      values.put("Url", url);
      values.put("JsonData", json);
      // Status is left out, so the row takes the DEFAULT 0 from the storeForward schema.
      rowId = mDatabase.insert("storeForward", null, values);
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    }
    return rowId;
  }

  // Fetches stored json.
  public synchronized ArrayList<PushRecord> getStoreForwardItems() {
    ArrayList<PushRecord> pushRecordsList = new ArrayList<>();
    Cursor cursor = null;
    try {
      // Returns at most 50 rows and gives no ORDER BY, so which 50 come back when more are queued
      // is up to SQLite.
      cursor = getDatabase().query("storeForward", new String[]{"_id", "Url",
          "JsonData", "Status"}, null, null, null, null, null, "50");
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          int id = cursor.getInt(cursor.getColumnIndex("_id"));
          String url = cursor.getString(cursor.getColumnIndex("Url"));
          String json = cursor.getString(cursor.getColumnIndex("JsonData"));
          Integer status = cursor.getInt(cursor.getColumnIndex("Status"));
          // Each record keeps the row _id, the key that deleteStoreForward and
          // updateStoreForwardStatus match on.
          PushRecord record = new PushRecord(url, json, id, status);
          pushRecordsList.add(record);
        }
      }
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
      close();
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null)
        cursor.close();
      close();
    }
    // Empty when the table has no rows or the query fails.
    return pushRecordsList;
  }

  // Deletes data of respective rowId
  public synchronized int deleteStoreForward(long id) {
    // -1 means an exception; otherwise this is the count from delete, which is 0 when no row has
    // that _id.
    int deletedRows = -1;
    try {
      String rowId = String.valueOf(id);
      SQLiteDatabase mDatabase = getDatabase();
      deletedRows = mDatabase.delete("storeForward", "_id = ?",
          new String[]{rowId});

    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      close();
    }
    return deletedRows;
  }

  // Updates data status of respective rowId
  public synchronized void updateStoreForwardStatus(String id, int status) {
    try {
      SQLiteDatabase mDatabase = getDatabase();
      ContentValues values = new ContentValues();
      values.put("Status", status);
      // An id that matches no _id updates nothing, and the caller is not told.
      mDatabase.update("storeForward", values, "_id = ?", new String[]{id});
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      close();
    }
  }

  /**
   * Method to update the stored token of the given gateway, keeping the previous one as old_token
   */
  public synchronized void updateToken(String token, GatewaySource gatewaySource) {
    Cursor cursor = null;
    String tokenTablename = null;
    // Only GW_SOURCE_FCM and GW_SOURCE_XIAOMI map to a table; any other source leaves the name
    // null.
    if (gatewaySource == GatewaySource.GW_SOURCE_FCM) {
      tokenTablename = "smt_token";
    } else if (gatewaySource == GatewaySource.GW_SOURCE_XIAOMI) {
      tokenTablename = "smt_xiaomi_token";
    }

    try {
      SQLiteDatabase mDatabase = getDatabase();
      cursor = mDatabase.query(tokenTablename,
          new String[]{"token", "old_token"}, null, null, null, null, null);
      // Only the first row is read, so each token table is treated as holding a single token pair.
      if (cursor.getCount() > 0) {
        cursor.moveToFirst();
        String dbToken = cursor.getString(cursor.getColumnIndex("token"));
        String oldTokenFromDb = cursor.getString(cursor.getColumnIndex("old_token"));
        // An unchanged token needs no update
        if (!token.equals(dbToken)) {
          ContentValues cValues = new ContentValues();
          cValues.put("old_token", dbToken); //shift old token to new old_token
          cValues.put("token", token);//assign new token
          // Matching both values just read pins the update to that row; e.g. token A with
          // old_token Z, given B, becomes token B with old_token A.
          mDatabase.update(tokenTablename, cValues, "old_token = ? AND token = ? ",
              new String[]{oldTokenFromDb, dbToken});
        }
      } else {
        // No entry yet: store the token as both token and old_token
        insertToken(token, tokenTablename);
      }
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null)
        cursor.close();
      close();
    }
  }

  /*
 * Inserts token value into smt Token Table
 */
  private synchronized void insertToken(String token, String tokenTableName) {
    // Writes the same value to both columns, so getToken returns this token right after the first
    // insert.
    try {
      SQLiteDatabase mDatabase = getDatabase();
      ContentValues cValues = new ContentValues();
      cValues.put("token", token);
      cValues.put("old_token", token);
      mDatabase.insert(tokenTableName, null, cValues);
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      close();
    }
  }

  /*
   *  Returns the old_token value stored in the token table of the given gateway
   */
  public synchronized String getToken(GatewaySource gatewaySource) {
    // Stays the empty string when the table has no row or the query fails.
    String oldToken = "";
    Cursor cursor = null;
    String tokenTableName = null;

    // Same gateway-to-table mapping as updateToken; other sources leave the name null.
    switch (gatewaySource) {
      case GW_SOURCE_FCM:
        tokenTableName = "smt_token";
        break;
      case GW_SOURCE_XIAOMI:
        tokenTableName = "smt_xiaomi_token";
        break;
    }

    try {
      SQLiteDatabase mDatabase = getDatabase();
      cursor =
          mDatabase.query(tokenTableName,
              new String[]{"token", "old_token"}, null, null, null, null, null);
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          // Reads old_token, not token: after updateToken moves A to B this returns A, and right
          // after insertToken both columns are equal.
          oldToken = cursor.getString(cursor.getColumnIndex("old_token"));
        }
      }
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null)
        cursor.close();
      close();
    }
    return oldToken;
  }

  public synchronized long insertNotification(Context context, String trId, JSONObject jsonObject) {
    long res;
    try {
      // optJSONObject gives null when the payload has no "data" object; the optInt call then
      // throws and the general catch returns -1.
      JSONObject customKvs = jsonObject.optJSONObject("data");
      // A missing gateway key defaults to the GW_SOURCE_FCM code.
      int gwSource = customKvs.optInt(ParamKeys.gwSource, GatewaySource.GW_SOURCE_FCM.getCode());

      // A notification matching an already stored tr_id is rejected as a duplicate
      if (gwSource == GatewaySource.GW_SOURCE_FCM.getCode() || gwSource == GatewaySource.GW_SOURCE_PUSH_AMP.getCode()) {
        // For GW_SOURCE_FCM and GW_SOURCE_PUSH_AMP, only ids ending in AR or IR are checked, by
        // exact match against Utils.addXrSuffix(trId).
        if (trId.endsWith("AR") || trId.endsWith("IR")) {

          if (hasNotification(Utils.addXrSuffix(trId), false)) {
            // Throwing sends a found match into the same catch as a tr_id primary-key clash, so
            // both yield -999.
            throw new SQLiteConstraintException();
          }
        }
      } else if (gwSource == GatewaySource.GW_SOURCE_XIAOMI.getCode()) {
        // For GW_SOURCE_XIAOMI the check runs only when splitXrSuffix reports a suffix, and it
        // matches pair.second anywhere inside stored tr_ids; other sources skip the check.
        Pair<Boolean, String> pair = Utils.splitXrSuffix(trId);
        if (pair.first) {
          if (hasNotification(pair.second, true)) {
            throw new SQLiteConstraintException();
          }
        }
      }

      // deliver_time is whole seconds stored as text: a Utils.now() of 1234567 gives "1234".
      String time = String.valueOf(Utils.now() / 1000);
      // hasNotification closed the handle in its finally block, so a fresh one is taken here.
      SQLiteDatabase database = getDatabase();
      ContentValues cValues = new ContentValues();
      cValues.put("tr_id", trId);
      cValues.put("message", jsonObject.toString());
      cValues.put("deliver_time", time);
      cValues.put("status", "unread");
      // Tags the row with the current identity, the value getNotifications and
      // countNotificationsByStatus filter on.
      cValues.put("identity", AppPreferences.getInstance(context).getIdentity());
      // insertOrThrow, unlike insert, raises SQLiteConstraintException when tr_id already exists,
      // which the catch below turns into -999; otherwise the new row id is returned.
      res = database.insertOrThrow("smt_notification", null, cValues);
    } catch (SQLiteConstraintException e) {
      // -999 lets callers tell a duplicate from other failures, which return -1.
      res = -999;
      NCLogger.w(tag, " Unique ID!");
    } catch (SQLiteException e) {
      // Non-duplicate errors are also sent to ErrorReporter before being logged.
      ErrorReporter.report(context,
          new ErrorInfo(tag, "insertNotification", Utils.stackTraceToString(e)));
      NCLogger.e(tag, Utils.stackTraceToString(e));
      res = -1;
    } catch (Exception e) {
      ErrorReporter.report(context,
          new ErrorInfo(tag, "insertNotification", Utils.stackTraceToString(e)));
      NCLogger.e(tag, Utils.stackTraceToString(e));
      res = -1;
    } finally {
      close();
    }
    return res;
  }

  // Method to fetch notifications.
  public synchronized JSONArray getNotifications(Context context, int limit) {

    Cursor cursor = null;
    JSONArray jsonArray = new JSONArray();
    try {
      SQLiteDatabase database = getDatabase();
      // Only rows tagged with the identity currently in AppPreferences are returned.
      String[] idArgs = new String[]{AppPreferences.getInstance(context).getIdentity()};
      // deliver_time is TEXT, so DESC sorts as strings, which matches numeric order while values
      // have the same digit count; the limit applies before the delete filter below.
      cursor = database.query("smt_notification",
          new String[]{"tr_id", "message", "deliver_time"
              , "status"}, "identity=?",
          idArgs, null, null, "deliver_time DESC", String.valueOf(limit));
      if (cursor != null && cursor.moveToFirst()) {
        jsonArray = new JSONArray();
        do {
          JSONObject object = new JSONObject();
          try {
            object.put("tr_id", cursor.getString(cursor.getColumnIndex("tr_id")));
            object.put("message",
                cursor.getString(cursor.getColumnIndex("message")));
            object.put("deliver_time",
                cursor.getString(cursor.getColumnIndex("deliver_time")));
            object.put("status",
                cursor.getString(cursor.getColumnIndex("status")));
            // Rows whose status is delete in any letter case are dropped after the limit, so fewer
            // than limit objects can come back; e.g. limit 10 with 2 deleted rows among the newest
            // 10 yields 8.
            if (!cursor.getString(cursor.getColumnIndex("status"))
                .equalsIgnoreCase("delete")) {
              jsonArray.put(object);
            }
          } catch (Exception e) {
            NCLogger.e(tag, Utils.stackTraceToString(e));
          }
        }
        while (cursor.moveToNext());
        close();
      } else {
        jsonArray = new JSONArray();
      }
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null)
        cursor.close();
      close();
    }
    // Empty array when no row matches or the query fails.
    return jsonArray;
  }

  public synchronized String getStoreForwardJsonData(long id) {
    String message = "";
    Cursor cursor = null;
    try {
      String rowId = String.valueOf(id);
      cursor = getDatabase().query("storeForward", new String[]{"JsonData"},
          "_id=?", new String[]{rowId}, null, null, null);
      // _id is the primary key, so at most one row matches and moveToLast reads that row; the
      // result stays "" when none matches or on error.
      if (cursor.getCount() > 0) {
        if (cursor.moveToLast()) {
          message = cursor.getString(cursor.getColumnIndex("JsonData"));
        }
      }
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return message;
  }

  public synchronized String getStoreForwardStatus(long id) {
    String status = "";
    Cursor cursor = null;
    try {
      String rowId = String.valueOf(id);
      cursor = getDatabase().query("storeForward", new String[]{"Status"},
          "_id=?", new String[]{rowId}, null, null, null);
      // Status is an INTEGER column read with getString, so 0 comes back as "0"; "" means no such
      // row or an error.
      if (cursor.getCount() > 0) {
        if (cursor.moveToLast()) {
          status = cursor.getString(cursor.getColumnIndex("Status"));
        }
      }
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return status;
  }

  /**
   * Method to fetch count of notifications of particular Notification Status
   */
  public synchronized int countNotificationsByStatus(Context context, String whichToCount) {
    Cursor cursor = null;
    // -1 is returned only when the query fails; no matching rows give 0.
    int count = -1;
    try {
      SQLiteDatabase mDatabase = getDatabase();

      // Counts rows with this identity and exactly this status; SQL = on TEXT is case-sensitive
      // here, unlike the equalsIgnoreCase used by countNotificationsByStatusLimit.
      cursor = mDatabase.query("smt_notification",
          null,
          "identity = ? AND status = ?",
          new String[]{AppPreferences.getInstance(context).getIdentity(), whichToCount}, null, null, null);

      count = cursor.getCount();
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      close();
    }
    return count;
  }

  /*
   * Counts notifications of the given status among the latest ones, up to limit
   *
   */
  public synchronized int countNotificationsByStatusLimit(Context context, String whichToCount, int limit) {
    // Counts only within the newest rows that getNotifications returns, which already excludes
    // delete rows, so asking for delete always yields 0; e.g. limit 5 with 3 unread and 2 read,
    // counting unread, gives 3.
    int unreadCount = 0;
    String notificationStatus;
    try {
      JSONArray jArray = getNotifications(context, limit);
      for (int i = 0; i < jArray.length(); i++) {
        JSONObject jobj = jArray.getJSONObject(i);
        notificationStatus = jobj.getString("status");
        if (notificationStatus.equalsIgnoreCase(whichToCount)) {
          unreadCount++;
        }
      }
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
      unreadCount = -1;
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    }
    return unreadCount;
  }

  public synchronized void updateNotificationIdentity(String identity) {
    try {
      SQLiteDatabase mDatabase = getDatabase();
      ContentValues values = new ContentValues();
      values.put("identity", identity);
      // Stamps the given identity onto every row whose identity is empty, such as rows given the
      // '' default when NotificationTable's upgrade added the column; rows already tagged keep
      // theirs.
      mDatabase.update("smt_notification", values, "identity = ?", new String[]{""});
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      close();
    }
  }

  /*
   *  Method for getting notification status.
   */
  public synchronized String getNotificationStatus(String trid) {
    Cursor cursor = null;
    String notificationStatus = "";
    try {
      SQLiteDatabase database = getDatabase();
      // tr_id is the primary key, so at most one row matches; "" means none or an error.
      cursor = database.query("smt_notification",
          new String[]{"tr_id", "message", "deliver_time"
              , "status"}, "tr_id = ?",
          new String[]{trid}, null, null, "deliver_time DESC");
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          notificationStatus = cursor.getString(cursor.getColumnIndex("status"));
        }
      }
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      close();
    }
    return notificationStatus;
  }

  public synchronized void updateNotificationStatus(List<String> smtTrIds, String status) {

    // Returns before opening the database when there is nothing to update.
    if (smtTrIds == null || smtTrIds.isEmpty())
      return;

    try {
      SQLiteDatabase mDatabase = getDatabase();
      ContentValues values = new ContentValues();
      values.put("status", status);

      // One UPDATE per id, outside a transaction; if one throws, earlier ids keep the new status
      // and later ones are skipped, and ids with no row are ignored.
      for (int i = 0; i < smtTrIds.size(); i++)
        mDatabase.update("smt_notification", values, "tr_id = ?", new String[]{smtTrIds.get(i)});

    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      close();
    }
  }

  // Methods related to In-App Messages

  public synchronized List<InAppPayload> getInAppMessages(HashMap<String, Object> params) {
    // The in-app methods below pass the static helper to InAppMessageManager or MultiEventStore
    // and only add this instance's lock around the call.
    return InAppMessageManager.getInstance().getMessages(helper, params);
  }

  public synchronized void insertInAppMessage(InAppPayload inAppPayload, Long expiry) {
    InAppMessageManager.getInstance().insertMessage(helper, inAppPayload, expiry);
  }

  public synchronized void clearInAppMessages() {
    InAppMessageManager.getInstance().clearMessages(helper);
  }

  public synchronized void deleteInAppMessage(String pointerId) {
    InAppMessageManager.getInstance().deleteMessage(helper, pointerId);
  }

  public synchronized void insertInAppMessages(ArrayList<InAppPayload> payloadList) {
    InAppMessageManager.getInstance().insertMessages(helper, payloadList);
  }

  /**
   * Package-private, like deleteInAppCampaign, so only classes in this package can call it.
   */
  synchronized void insertInAppCampaign(InAppEvent appEvent) {
    MultiEventStore.getInstance().insertEvent(helper, appEvent);
  }

  public synchronized List<InAppEvent> getInAppCampaigns(HashMap<String, Object> params) {
    return MultiEventStore.getInstance().getEvents(helper, params);
  }

  synchronized void deleteInAppCampaign(int id) {
    // The int id is passed on in its string form.
    MultiEventStore.getInstance().deleteEvent(helper, String.valueOf(id));
  }

  public synchronized String getNotificationMessage(String trId) {
    String notificationMessage = "";
    Cursor cursor = null;
    try {
      SQLiteDatabase database = getDatabase();
      // Returns the raw JSON text insertNotification stored for this tr_id, or "" when none exists
      // or the query fails.
      cursor = database.query("smt_notification",
          new String[]{"tr_id", "message",
              "deliver_time"}, "tr_id = ?",
          new String[]{trId}, null, null, "deliver_time DESC");
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          notificationMessage = cursor.getString(cursor.getColumnIndex("message"));
        }
      }
    } catch (SQLiteException e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      close();
    }
    return notificationMessage;
  }

  // Checks for a stored notification whose tr_id contains (partial match) or equals columnVal
  private synchronized boolean hasNotification(String columnVal, boolean isPartialMatch) {
    Cursor cursor = null;
    boolean has = false;
    try {
      SQLiteDatabase database = getDatabase();
      String[] columns = new String[]{"tr_id", "deliver_time"};
      String selection = "tr_id LIKE ?";
      // The partial form wraps the value in %, so any tr_id containing it matches; SQLite LIKE
      // ignores ASCII case, and % or _ inside columnVal act as wildcards.
      String[] selectionArgs = new String[]{'%' + columnVal + '%'};

      // Exact mode swaps in an equality test on tr_id.
      if (!isPartialMatch) {
        selection = "tr_id = ?";
        selectionArgs = new String[]{columnVal};
      }

      cursor = database.query("smt_notification", columns, selection, selectionArgs, null, null, "deliver_time DESC");
      if (cursor != null) {
        // Only existence matters; the ordering and the columns fetched do not change the result.
        if (cursor.getCount() > 0) {
          has = true;
        }
      }
    } catch (Exception e) {
      NCLogger.e(tag, Utils.stackTraceToString(e));
    } finally {
      if (cursor != null) {
        cursor.close();
      }

      close();
    }
    // Also false when the query throws, so an error lets insertNotification go ahead with the
    // insert.
    return has;
  }

}
