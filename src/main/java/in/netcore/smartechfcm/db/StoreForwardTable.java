/*
 * Defines the storeForward queue of Url and JsonData rows with an autoincrement _id and an integer
 * Status, and adds Status when upgrading from version 2.
 */
package in.netcore.smartechfcm.db;

import android.database.sqlite.SQLiteDatabase;

class StoreForwardTable extends BaseTable {

  StoreForwardTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  void createTable() {
    super.runCreateSql(getCreateTableSql());
  }

  @Override
  void upgrade(int oldVersion, int newVersion) {
    if (oldVersion == 2) {
      // Existing rows get Status 0, the same value new inserts receive.
      super.runUpgradeSql("ALTER TABLE storeForward ADD COLUMN Status INTEGER DEFAULT 0");
    }
  }

  private String getCreateTableSql() {
    return "CREATE TABLE storeForward (_id INTEGER PRIMARY KEY AUTOINCREMENT, Url VARCHAR(255), JsonData VARCHAR(500), Status INTEGER DEFAULT 0)";
  }
}
