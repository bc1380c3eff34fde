/*
 * Creates the InAppRule table, which holds one row per rule_id with the rule's event name,
 * payload, date window, frequency settings and a view count that starts at 0.
 */
package `in`.netcore.smartechfcm.database

import android.database.sqlite.SQLiteDatabase

class InAppRuleTable  (private val database : SQLiteDatabase) : BaseTable(database) {
    override fun onCreate() {
        execSql(createTableSql())
    }

    /**
     * An upgrade reruns the IF NOT EXISTS create, so an existing table keeps its old columns and
     * rows.
     */
    override fun onUpgrade(oldVersion: Int, newVersion: Int) {
        onCreate()
    }

    private fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS InAppRule ( rule_id TEXT PRIMARY KEY, event_name TEXT NOT NULL, payload TEXT NOT NULL, modified_date TEXT , already_viewed_count INTEGER NOT NULL DEFAULT 0, event_id TEXT, from_date LONG,to_date LONG,frequency_type TEXT, frequency_type_value TEXT, random_number INTEGER, max_frequency INTEGER ) "
    }

    companion object
}
