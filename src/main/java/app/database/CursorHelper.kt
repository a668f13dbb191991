/*
 * Reads typed values from the cursor's current row by column name; every getter resolves the index
 * with getColumnIndexOrThrow, so a missing column throws instead of reading a wrong index.
 */
package app.database

import android.database.Cursor

open abstract class CursorHelper {
    companion object CursorReader {
        fun getBoolean(cursor: Cursor, columnName: String): Boolean {
            val result = getInt(cursor, columnName);
            // Only 1 counts as true, so a stored 0, 2 or -1 all give false.
            return result == 1
        }
        fun getDouble(cursor: Cursor, columnName: String): Double {
            val columnId = cursor.getColumnIndexOrThrow(columnName)
            return cursor.getDouble(columnId)
        }
        fun getInt(cursor: Cursor, columnName: String): Int {
            val columnId = cursor.getColumnIndexOrThrow(columnName)
            return cursor.getInt(columnId)
        }
        fun getLong(cursor: Cursor, columnName: String): Long {
            val columnId = cursor.getColumnIndexOrThrow(columnName)
            return cursor.getLong(columnId)
        }
        fun getString(cursor: Cursor, columnName: String): String? {
            val columnId = cursor.getColumnIndexOrThrow(columnName)
            return cursor.getString(columnId)
        }
    }
}
