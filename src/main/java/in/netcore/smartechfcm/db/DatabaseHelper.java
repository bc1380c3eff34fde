/*
 * Opens the SQLite database "smartech.db" through one helper shared by the whole process, and on
 * first creation or a version change passes the work to each table's class in turn. Four tables
 * use this package's BaseTable (createTable/upgrade) and two use the database package's
 * (onCreate/onUpgrade).
 */
package in.netcore.smartechfcm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.netcore.smartechfcm.database.InAppRuleTable;
import in.netcore.smartechfcm.database.MultiEventTable;

/**
 * Opens the SDK's database, creating its six tables through their own classes and upgrading them
 * through theirs.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

  private static final String DATABASE_NAME = "smartech.db";

  // Version 4 added the Xiaomi token table; the older tables upgrade from versions 1 and 2.
  private static final int DATABASE_VERSION = 4;

  private static DatabaseHelper instance;

  /**
   * Private, so getInstance is the only way to get a helper.
   */
  private DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  public static synchronized DatabaseHelper getInstance(Context context) {
    if (instance == null) {
      // Keeps the application context, not the caller's, so the cached helper does not hold an
      // activity alive.
      instance = new DatabaseHelper(context.getApplicationContext());
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    new NotificationTable(db).createTable();
    new SmtTokenTable(db).createTable();
    new StoreForwardTable(db).createTable();
    new XiaomiTokenTable(db).createTable();
    new MultiEventTable(db).onCreate();
    new InAppRuleTable(db).onCreate();
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Every table receives every upgrade, and nothing here checks the versions, so each table's
    // upgrade decides which steps apply to it.
    new NotificationTable(db).upgrade(oldVersion, newVersion);
    new SmtTokenTable(db).upgrade(oldVersion, newVersion);
    new StoreForwardTable(db).upgrade(oldVersion, newVersion);
    new XiaomiTokenTable(db).upgrade(oldVersion, newVersion);
    new MultiEventTable(db).onUpgrade(oldVersion, newVersion);
    new InAppRuleTable(db).onUpgrade(oldVersion, newVersion);
  }
}
