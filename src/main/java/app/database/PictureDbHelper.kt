/*
 * Creates and migrates the SQLite schema at version 2 through the support open-helper callback.
 * onCreate builds the picture and restore tables from the SQL strings in the companion. onUpgrade
 * walks one version at a time from oldVersion to newVersion and applies the step for each version
 * it passes. hasColumn inspects the live schema, so the version 1 step is skipped when the column
 * already exists.
 */
package app.database

import android.database.Cursor
import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.db.SupportSQLiteOpenHelper
import app.database.contract.PictureContract
import app.database.contract.RestoreContract
import logging.Logger as Logger2

class PictureDbHelper: SupportSQLiteOpenHelper.Callback(2) {

    companion object {
        private val createPictureSql =
            "CREATE TABLE picture " +
                    "(" +
                    "${PictureContract.idColumn()} INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "uuid TEXT UNIQUE," +
                    "file_name TEXT UNIQUE," +
                    "description TEXT," +
                    "is_public INTEGER," +
                    "lat REAL," +
                    "lng REAL," +
                    "city TEXT," +
                    "country_code TEXT," +
                    "taken_at INTEGER," +
                    "status TEXT," +
                    "file_version INTEGER " +
                    ")"

        /**
         * Restore rows are unique only as a (file_name, url) pair, so the same file name may
         * appear with different urls.
         */
        private val createRestoreSql =
            "CREATE TABLE restore " +
                    "(" +
                    "${RestoreContract.idColumn()} INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "file_name TEXT," +
                    "url TEXT," +
                    " UNIQUE(" +
                    "file_name," +
                    "url" +
                    ") " +
                    ")"
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        db.execSQL(PictureDbHelper.createPictureSql)
        db.execSQL(PictureDbHelper.createRestoreSql)
    }

    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        var version = oldVersion
        // Each pass runs the step that moves a database from version to version+1; with oldVersion
        // 1 and newVersion 2, only the case 1 step runs.
        while (version != newVersion) {
            when (version) {
                1 -> {
                    if (!hasColumn(db, "picture", "file_version")) {
                        db.execSQL("ALTER TABLE picture ADD file_version  INTEGER;")
                        // Rows that existed before the column was added would otherwise hold NULL
                        // in file_version.
                        db.execSQL("UPDATE picture SET file_version = 1;")
                    }
                }
            }
            version += 1
        }
    }

    override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // No downgrade steps are defined
        var version = oldVersion
        while (version != newVersion) {
            version -= 1
        }
    }

    private fun hasColumn(db: SupportSQLiteDatabase, tableName: String, columnName: String): Boolean {
        var cursor: Cursor? = null
        try {
            cursor = db.query("PRAGMA table_info($tableName)")
            val columnNameIndex = cursor.getColumnIndexOrThrow("name")
            while (cursor.moveToNext()) {
                val currentColumnName = cursor.getString(columnNameIndex)
                if (currentColumnName == columnName) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            Logger2.e(e)
            throw e
        } finally {
            cursor?.close()
        }

    }

}
