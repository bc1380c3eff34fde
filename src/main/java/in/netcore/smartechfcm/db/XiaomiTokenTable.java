/*
 * Creates the smt_xiaomi_token table, shaped like smt_token, holding the GW_SOURCE_XIAOMI token
 * pair.
 */
package in.netcore.smartechfcm.db;

import android.database.sqlite.SQLiteDatabase;

public class XiaomiTokenTable extends BaseTable {

  private final String tokenColumn = "token";
  private final String oldTokenColumn = "old_token";
  private final String tableName = "smt_xiaomi_token";

  XiaomiTokenTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  void createTable() {
    super.runCreateSql(getCreateTableSql());
  }

  @Override
  void upgrade(int oldVersion, int newVersion) {
    // Upgrades from any version below 4 create the table, the same way a fresh install does.
    if (oldVersion < 4) {
      createTable();
    }
  }

  private String getCreateTableSql() {
    return "CREATE TABLE " + tableName + "(" + tokenColumn + " TEXT,"
        + oldTokenColumn + " TEXT" + ")";
  }
}
