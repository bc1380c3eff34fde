package `in`.netcore.smartechfcm.database

import android.database.sqlite.SQLiteDatabase

/**
 * A table of the SDK's database: it creates itself and brings itself up to date on the database it
 * is given.
 */
abstract class BaseTable(private val db: SQLiteDatabase) {

    abstract fun onCreate()

    abstract fun onUpgrade(oldVersion: Int, newVersion: Int)

    fun execSql(sql: String) {
        db.execSQL(sql)
    }
}
