/*
 * Creates the smt_token table with token and old_token text columns, which SmtDatabase's
 * updateToken, insertToken and getToken use for GW_SOURCE_FCM; upgrades change nothing.
 */
package in.netcore.smartechfcm.db;

import android.database.sqlite.SQLiteDatabase;

public class SmtTokenTable extends BaseTable {

  private final String tokenColumn = "token";
  private final String oldTokenColumn = "old_token";
  private final String tableName = "smt_token";

  SmtTokenTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  void createTable() {
    super.runCreateSql(getCreateTableSql());
  }

  private String getCreateTableSql() {
    return "CREATE TABLE " + tableName + "(" + tokenColumn + " TEXT,"
        + oldTokenColumn + " TEXT" + ")";
  }

  @Override
  void upgrade(int oldVersion, int newVersion) {

  }
}
