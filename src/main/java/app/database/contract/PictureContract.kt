/*
 * Describes the picture table. The companion holds status-filtered select queries and a row mapper
 * that turns a picture row into a MePicture. PictureValuesBuilder collects column values into
 * ContentValues for an insert or update. The query strings are built once in the companion's init
 * from the PictureRowStatus strings. The mapper reads columns through CursorHelper's reader, so
 * every column it names must be present in the query result.
 */
package app.database.contract

import android.content.ContentValues
import android.database.Cursor
import android.provider.BaseColumns
import app.database.CursorHelper
import app.mapping.RowMapper
import nl.zalrenor.pym.domain.model.MePicture

open class PictureContract : BaseColumns {

    companion object: TableContract() {

        val pendingQuery: String
        private val editedOrCreatedQuery: String

        /**
         * The mapper hands each cursor row to fromCursor, which reads the current row and does not
         * move the cursor.
         */
        val mapper: RowMapper<MePicture> = RowMapper {
            fromCursor(it)
        }

        init {
            editedOrCreatedQuery = "SELECT * FROM picture WHERE status = '${PictureRowStatus.EDITED.asString()}' OR status = '${PictureRowStatus.CREATED.asString()}'"
            // pendingQuery adds error rows to the edited and created rows that
            // editedOrCreatedQuery selects.
            pendingQuery = "SELECT * FROM picture WHERE status = '${PictureRowStatus.EDITED.asString()}' OR status = '${PictureRowStatus.ERROR.asString()}' OR status = '${PictureRowStatus.CREATED.asString()}'"
        }

        /**
         * Builds a MePicture from the current row. A null file_name throws. A null status, or one
         * that toSyncStatus does not recognize, gives a null sync status. The constructor's tenth
         * argument is always passed as null.
         */
        private fun fromCursor(cursor: Cursor): MePicture {
            val reader = CursorHelper.CursorReader
            val uuid = reader.getString(cursor, "uuid")
            val fileName = reader.getString(cursor, "file_name")
            val status = reader.getString(cursor, "status")
            val comment = reader.getString(cursor, "description")
            val isPublic = reader.getBoolean(cursor, "is_public")
            val lat = reader.getDouble(cursor, "lat")
            val lng = reader.getDouble(cursor, "lng")
            val takenAt = reader.getLong(cursor, "taken_at")
            val city = reader.getString(cursor, "city")
            val countryCode = reader.getString(cursor, "country_code")
            if (fileName != null) {
                return MePicture(
                    uuid,
                    comment,
                    isPublic,
                    takenAt,
                    lat,
                    lng,
                    city,
                    countryCode,
                    fileName,
                    null,
                    status?.toSyncStatus()
                )
            }
            throw Exception("Filename should not be null")
        }

    }

    /**
     * Accumulates column values for one picture row; only columns set through a with call appear
     * in the result, so an update built this way does not touch the other columns.
     */
    class PictureValuesBuilder {
        private val values: ContentValues = ContentValues()

        fun withCity(city: String?): PictureContract.PictureValuesBuilder {
            values.put(
                "city",
                city
            )
            return this
        }

        fun withDescription(description: String?): PictureContract.PictureValuesBuilder {
            values.put(
                "description",
                description
            )
            return this
        }

        fun withCountryCode(countryCode: String?): PictureContract.PictureValuesBuilder {
            values.put(
                "country_code",
                countryCode
            )
            return this
        }

        fun withFileName(fileName: String): PictureContract.PictureValuesBuilder {
            values.put(
                "file_name",
                fileName
            )
            return this
        }

        fun withFileVersion(version: Int): PictureContract.PictureValuesBuilder {
            values.put(
                "file_version",
                version
            )
            return this
        }

        fun withPublic(isPublic: Boolean): PictureContract.PictureValuesBuilder {
            // is_public is read back by getBoolean, which treats only 1 as true.
            values.put(
                "is_public",
                isPublic
            )
            return this
        }

        fun withLat(lat: Double): PictureContract.PictureValuesBuilder {
            values.put(
                "lat",
                lat
            )
            return this
        }

        fun withLng(lng: Double): PictureContract.PictureValuesBuilder {
            values.put(
                "lng",
                lng
            )
            return this
        }

        fun withStatus(pictureStatus: PictureRowStatus): PictureContract.PictureValuesBuilder {
            values.put(
                "status",
                pictureStatus.asString()
            )
            return this
        }

        fun withTakenAt(takenAt: Long): PictureContract.PictureValuesBuilder {
            values.put(
                "taken_at",
                takenAt
            )
            return this
        }

        fun withUuid(uuid: String): PictureContract.PictureValuesBuilder {
            values.put(
                "uuid",
                uuid
            )
            return this
        }

        /**
         * Returns the builder's own ContentValues, not a copy, so later with calls on the same
         * builder also change the returned object.
         */
        fun build(): ContentValues {
            return values
        }

    }

}
