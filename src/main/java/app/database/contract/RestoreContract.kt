/*
 * Describes the restore table: the companion supplies an ordering clause and a row mapper to
 * Upload objects, and RestoreValuesBuilder collects the file_name and url columns into
 * ContentValues.
 */
package app.database.contract

import android.content.ContentValues
import android.database.Cursor
import android.provider.BaseColumns
import app.database.CursorHelper
import app.print.Upload
import app.mapping.RowMapper

open class RestoreContract: BaseColumns {
    companion object: TableContract() {

        val orderClause: String
        val mapper: RowMapper<Upload> = RowMapper {
            fromCursor(it)
        }

        init {
            val sb = StringBuilder()
            // Yields " ORDER BY <id column> DESC" with a leading space, so it can be appended
            // directly after a query and puts the highest ids first.
            sb.append(" ORDER BY ").append(RestoreContract.idColumn()).append(" DESC")
            orderClause =sb.toString()
        }

        /**
         * file_name goes to remoteUrl and url to uploadUrl; either may be null.
         */
        private fun fromCursor(cursor: Cursor): Upload {
            val reader = CursorHelper.CursorReader
            val fileName = reader.getString(cursor, "file_name")
            val uploadUrl = reader.getString(cursor, "url")
            val upload = Upload()
            upload.uploadUrl = uploadUrl
            upload.remoteUrl = fileName
            return upload
        }

    }

    class RestoreValuesBuilder {
        private val values: ContentValues = ContentValues()

        fun withFileName(fileName: String): RestoreContract.RestoreValuesBuilder {
            values.put("file_name", fileName)
            return this
        }

        fun withUrl(url: String): RestoreContract.RestoreValuesBuilder {
            values.put("url", url)
            return this
        }

        /**
         * Returns the builder's own ContentValues rather than a copy.
         */
        fun build(): ContentValues {
            return values
        }
    }
}
