/*
 * Defines the smt_notification table, keyed by tr_id, and adds the identity column when a version
 * 1 database is upgraded.
 */
package in.netcore.smartechfcm.db;

import android.database.sqlite.SQLiteDatabase;

class NotificationTable extends BaseTable {

  NotificationTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  void createTable() {
    super.runCreateSql(getCreateTableSql());
  }

  @Override
  void upgrade(int oldVersion, int newVersion) {
    // Existing rows get the '' default, which updateNotificationIdentity later replaces.
    if (oldVersion == 1) {
      super.runUpgradeSql("ALTER TABLE smt_notification ADD COLUMN identity TEXT DEFAULT ''");
    }
  }

  private String getCreateTableSql() {
    return "CREATE TABLE smt_notification(tr_id TEXT PRIMARY KEY,message TEXT,deliver_time TEXT,status TEXT,identity TEXT DEFAULT '')";
  }
}
