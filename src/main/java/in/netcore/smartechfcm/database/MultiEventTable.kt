/*
 * Creates the MultiEvents table that MultiEventStore reads and writes, keyed by an autoincrement
 * id. An upgrade only reruns the IF NOT EXISTS create, so existing rows stay.
 */
package `in`.netcore.smartechfcm.database

import android.database.sqlite.SQLiteDatabase

class MultiEventTable (private val database : SQLiteDatabase) : BaseTable(database) {
    override fun onCreate() {
        execSql(createTableSql())
    }

    override fun onUpgrade(oldVersion: Int, newVersion: Int) {
        onCreate()
    }

    private fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS MultiEvents ( id INTEGER PRIMARY KEY AUTOINCREMENT, event_name TEXT NOT NULL, event_id TEXT, payload TEXT NOT NULL, event_date LONG  ) "
    }

    companion object
}
