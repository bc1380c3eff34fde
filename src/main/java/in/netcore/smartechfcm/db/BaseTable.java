package in.netcore.smartechfcm.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the SDK's database: it creates itself and brings itself up to date on the database
 * it is given.
 */
abstract class BaseTable {

  private final SQLiteDatabase db;

  BaseTable(SQLiteDatabase db) {
    this.db = db;
  }

  abstract void createTable();

  abstract void upgrade(int oldVersion, int newVersion);

  void runCreateSql(String sql) {
    db.execSQL(sql);
  }

  void runUpgradeSql(String sql) {
    db.execSQL(sql);
  }
}
