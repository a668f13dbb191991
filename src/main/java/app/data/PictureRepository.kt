/*
 * Reads and writes the picture and restore tables through a BriteDatabase. Most writes and
 * one-shot reads are wrapped in Single or Completable.fromCallable, so the SQL runs only on
 * subscription; getFileVersion and getPictureByFileName query as soon as they are called. Live
 * lists come from createQuery, which re-runs its SELECT whenever this BriteDatabase reports a
 * change to the named table, and are bridged from the library's RxJava2 stream to RxJava3. Updates
 * and deletes match rows on file_name, and status values come from PictureRowStatus. Restored
 * photos are written to both tables in one transaction.
 */
package app.data

import app.database.contract.PictureContract
import app.database.contract.PictureRowStatus
import app.database.contract.RestoreContract
import app.print.Photo
import app.print.StorageType
import com.squareup.sqlbrite3.BriteDatabase
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import app.print.Upload
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import nl.zalrenor.pym.domain.model.MePicture
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.database.CursorHelper
import logging.Logger

class PictureRepository(private val database: BriteDatabase) {

    companion object {
        /**
         * One storage type is shared by every instance; insertRestorePictures and
         * insertCreatedPicture store its value in file_version of each row they write.
         */
        private val storageType = StorageType.ScopedStorageWithoutEncryption

        fun getStorageType(): StorageType = storageType
    }

    /**
     * Emits the number of picture rows removed, which is 0 when no row has that file name.
     */
    fun deletePictureByFileName(fileName: String): Single<Int> =
            Single.fromCallable { deletePicture(fileName) }

    private fun deletePicture(fileName: String): Int =
            database.delete("picture", "file_name = ?", fileName)

    /**
     * Emits the file name instead of a deleted count, so a chain can carry on with the name even
     * when no restore row matched.
     */
    fun deleteRestoreByFileName(fileName: String): Single<String> =
            Single.fromCallable { deleteRestore(fileName) }

    private fun deleteRestore(fileName: String): String {
        database.delete("restore", "file_name = ?", fileName)
        return fileName
    }

    /**
     * Emits the rows selected by PictureContract.pendingQuery, then emits again after each change
     * to the picture table made through this BriteDatabase.
     */
    fun getAllPictures(): Observable<List<MePicture>> =
            RxJavaBridge.toV3Observable(database.createQuery("picture", PictureContract.pendingQuery)
                    .mapToList(PictureContract.mapper))

    /**
     * Please use with extreme care. This query does no WHERE so it might be a little expensive if
     * the table gets filled with a lot of pictures.
     */
    fun getPicturesNewestFirst(): Observable<List<MePicture>> =
            RxJavaBridge.toV3Observable(database.createQuery("picture", "SELECT * FROM picture ORDER BY taken_at  DESC")
                    .mapToList(PictureContract.mapper))

    /**
     * RestoreContract.orderClause is appended directly after the table name, so it must begin with
     * its own leading space.
     */
    fun getAllRestores(): Observable<List<Upload>> =
            RxJavaBridge.toV3Observable(database.createQuery("restore", "SELECT * FROM restore" + RestoreContract.orderClause)
                    .mapToList(RestoreContract.mapper))

    /**
     * The cursor is read and closed during this call, and the result is wrapped in an
     * already-resolved Single. A missing file name gives an error Single rather than a thrown
     * exception. StorageType.getValue turns the stored int back into a StorageType.
     */
    fun getFileVersion(fileName: String): Single<StorageType> =
            database.query("SELECT * FROM picture WHERE file_name = ?", fileName).use {
                if (it.moveToNext()) {
                    val fileVersion = CursorHelper.CursorReader.getInt(it, "file_version")
                    Single.just(StorageType.getValue(fileVersion))
                } else {
                    Single.error(Throwable("getFileVersion - file could not be found"))
                }
            }

    /**
     * Get the lowest taken_at value of a saved picture.
     */
    fun getMinTakenAt(): Single<Long> = Single.fromCallable { queryMinTakenAt() }

    /**
     * With no picture saved yet the oldest picture is of now.
     */
    private fun queryMinTakenAt(): Long {
        val cursor: Cursor = database.query("SELECT MIN(taken_at) FROM picture")
        Logger.log(DatabaseUtils.dumpCursorToString(cursor))

        cursor.use {
            // MIN over no rows gives one row holding NULL.
            return if (it.moveToNext() && !it.isNull(0)) {
                // The column is looked up by the aggregate's own name. With rows taken at 500 and
                // 300, this returns 300.
                it.getLong(it.getColumnIndex("MIN(taken_at)"))
            } else {
                // An empty table therefore reports the current wall-clock time in milliseconds.
                System.currentTimeMillis()
            }
        }
    }

    /**
     * As in getFileVersion, the lookup runs eagerly. Only the first matching row is mapped.
     */
    fun getPictureByFileName(fileName: String): Single<MePicture> =
            database.query("SELECT * FROM picture WHERE file_name = ?", fileName).use {
                if (it.moveToNext()) {
                    Single.just(PictureContract.mapper.apply(it))
                } else {
                    Single.error(Throwable("getPictureByFileName - file could not be found"))
                }
            }

    /**
     * BETWEEN includes both bounds, so from=100 and to=200 also return rows taken at exactly 100
     * or 200. The bounds are passed as string arguments, and the newest rows come first.
     */
    fun getPicturesTakenBetween(from: Long, to: Long): Observable<List<MePicture>> =
            RxJavaBridge.toV3Observable(database.createQuery("picture",
                    "SELECT * FROM picture " +
                            "WHERE taken_at " +
                            "BETWEEN ? AND ? ORDER BY taken_at DESC",
                    from.toString(),
                    to.toString())
                    .mapToList(PictureContract.mapper))

    fun getUuid(fileName: String): Single<String> =
            Single.fromCallable { queryUuid(fileName) }

    /**
     * Returns column index 1 of the first row with this file name, so the result depends on the
     * column order of the picture table.
     */
    private fun queryUuid(fileName: String) =
            database.query("SELECT * FROM picture WHERE file_name = ?", fileName).use {
                it.moveToFirst()
                it.getString(1)
            }


    fun insertRestorePicturesAsync(restorePictures: List<Photo>): Completable =
            Completable.fromAction { insertRestorePictures(restorePictures) }

    private fun insertRestorePictures(restorePictures: List<Photo>) {
        // Both inserts for each photo share this transaction, so a throw part-way through leaves
        // neither table with any of the new rows.
        val transaction: BriteDatabase.Transaction = database.newTransaction()
        try {
            // Each photo gets a picture row with status RESTORED, stamped with the shared storage
            // type. A row that clashes on a unique constraint is replaced rather than rejected.
            restorePictures.forEach { restorePicture ->

                database.insert("picture", SQLiteDatabase.CONFLICT_REPLACE,
                        PictureContract.PictureValuesBuilder()
                                .withUuid(restorePicture.uuid)
                                .withFileName(restorePicture.fileName)
                                .withStatus(PictureRowStatus.RESTORED)
                                .withTakenAt(restorePicture.takenAt)
                                .withPublic(restorePicture.isPublic)
                                .withDescription(restorePicture.comment)
                                .withCity(restorePicture.location)
                                .withCountryCode(restorePicture.country)
                                .withFileVersion(getStorageType().value)
                                .build())

                // A paired restore row carries the same file name together with the photo's url.
                database.insert("restore", SQLiteDatabase.CONFLICT_REPLACE,
                        RestoreContract.RestoreValuesBuilder()
                                .withFileName(restorePicture.fileName)
                                .withUrl(restorePicture.url)
                                .build())
            }
            // This is reached only if every insert returned without throwing. Without it, end()
            // rolls back everything written in the loop.
            transaction.markSuccessful()
        } finally {
            // Runs on success and on failure, committing only when markSuccessful was called.
            transaction.end()
        }
    }

    fun existsSyncedOrMigratedAsync(fileName: String): Single<Boolean> = Single.fromCallable { existsSyncedOrMigrated(fileName) }

    /**
     * True when at least one row with this file name has status SYNCED, MIGRATED or RESTORED. Any
     * other status, or no row at all, gives false.
     */
    private fun existsSyncedOrMigrated(fileName: String): Boolean =
            database.query("SELECT * FROM picture WHERE file_name = ? AND (status = ? OR status = ? OR status = ?)",
                    fileName, PictureRowStatus.SYNCED.value, PictureRowStatus.MIGRATED.value, PictureRowStatus.RESTORED.value).use { it.moveToNext() }


    fun clearPictureFieldsAsync(fileName: String): Single<Int> =
            Single.fromCallable { clearPictureFields(fileName) }

    /**
     * Clears location data for the row: city and country code become null and both coordinates
     * become 0.0. Emits the number of rows updated.
     */
    private fun clearPictureFields(fileName: String): Int =
            database.update("picture", SQLiteDatabase.CONFLICT_REPLACE, PictureContract.PictureValuesBuilder()
                    .withCity(null)
                    .withCountryCode(null)
                    .withLat(0.0)
                    .withLng(0.0)
                    .build(), "file_name = ?", fileName)

    fun setFileVersionAsync(fileName: String, version: StorageType): Single<Int> =
            Single.fromCallable { setFileVersion(version, fileName) }

    /**
     * Stores the enum's numeric value, which getFileVersion later maps back through
     * StorageType.getValue.
     */
    private fun setFileVersion(version: StorageType, fileName: String): Int =
            database.update("picture", SQLiteDatabase.CONFLICT_REPLACE, PictureContract.PictureValuesBuilder()
                    .withFileVersion(version.value)
                    .build(), "file_name = ?", fileName)

    /**
     * Shares updateStatus with markAsSynced, and emits the count of rows whose status changed.
     */
    fun markAsError(fileName: String): Single<Int> = updateStatus(fileName, PictureRowStatus.ERROR)

    fun updatePicture(picture: MePicture): Single<Int> = Single.fromCallable { updatePictureDetails(picture) }

    /**
     * Rows are matched on fileName, and any detail update moves the status to EDITED.
     */
    private fun updatePictureDetails(picture: MePicture): Int =
            database.update(
                    "picture",
                    SQLiteDatabase.CONFLICT_REPLACE,
                    PictureContract.PictureValuesBuilder()
                            .withCity(picture.city)
                            .withDescription(picture.comment)
                            .withCountryCode(picture.country)
                            .withPublic(picture.isPublic)
                            .withLat(picture.lat)
                            .withLng(picture.lng)
                            .withStatus(PictureRowStatus.EDITED)
                            .build(), "file_name = ?", picture.fileName)

    fun setDescriptionAsync(description: String, fileName: String): Single<Int> =
            Single.fromCallable { setDescription(description, fileName) }

    /**
     * Changes only the description and leaves the status as it is, unlike updatePicture, which
     * also sets EDITED.
     */
    private fun setDescription(description: String, fileName: String): Int =
            database.update(
                    "picture", SQLiteDatabase.CONFLICT_REPLACE,
                    PictureContract.PictureValuesBuilder().withDescription(description).build(),
                    "file_name = ?", fileName)

    /**
     * The favorite flag is written through withPublic, the same field updatePicture fills from
     * isPublic.
     */
    fun setFavoriteAsync(favorite: Boolean, fileName: String): Single<Int> =
            Single.fromCallable { setFavorite(favorite, fileName)

            }

    private fun setFavorite(favorite: Boolean, fileName: String): Int =
            database.update("picture", SQLiteDatabase.CONFLICT_REPLACE,
                    PictureContract.PictureValuesBuilder()
                            .withPublic(favorite)
                            .build(),
                    "file_name = ?", fileName)

    /**
     * The public method takes fileName first while markSynced takes uuid first, so the arguments
     * are swapped on the way through. Both the uuid and the SYNCED status are set in one update.
     */
    fun markSyncedAsync(fileName: String, uuid: String): Single<Int> =
            Single.fromCallable { markSynced(uuid, fileName) }

    private fun markSynced(uuid: String, fileName: String): Int =
            database.update("picture", SQLiteDatabase.CONFLICT_REPLACE,
                    PictureContract.PictureValuesBuilder()
                            .withUuid(uuid)
                            .withStatus(PictureRowStatus.SYNCED)
                            .build(),
                    "file_name = ?", fileName)

    fun markAsSynced(fileName: String): Single<Int> = updateStatus(fileName, PictureRowStatus.SYNCED)

    /**
     * Nothing is written until the returned Single is subscribed.
     */
    private fun updateStatus(fileName: String, status: PictureRowStatus): Single<Int> =
            Single.fromCallable { setStatus(status, fileName) }

    private fun setStatus(status: PictureRowStatus, fileName: String): Int =
            database.update("picture", SQLiteDatabase.CONFLICT_REPLACE,
                    PictureContract.PictureValuesBuilder()
                            .withStatus(status)
                            .build(),
                    "file_name = ?", fileName)

    fun hasFileVersionAsync(fileVersion: StorageType): Single<Boolean> =
            Single.fromCallable { hasFileVersion(fileVersion) }

    /**
     * Counts every row with the given version's value and gives true when there is at least one.
     */
    private fun hasFileVersion(fileVersion: StorageType): Boolean =
            database.query("SELECT * FROM picture WHERE file_version = ${fileVersion.value}").use { it.count != 0 }

    fun insertCreatedPictureAsync(generatedName: String, createdAt: Long): Single<Boolean> =
            Single.fromCallable { insertCreatedPicture(generatedName, createdAt) }

    /**
     * insert returns -1 on failure, so true means a row was written. New rows start as CREATED
     * with the shared storage type; only the file name and timestamp are supplied here.
     */
    private fun insertCreatedPicture(generatedName: String, createdAt: Long): Boolean =
            -1L != database.insert("picture", SQLiteDatabase.CONFLICT_REPLACE, PictureContract.PictureValuesBuilder()
                    .withFileName(generatedName)
                    .withTakenAt(createdAt)
                    .withStatus(PictureRowStatus.CREATED)
                    .withFileVersion(getStorageType().value)
                    .build())

    fun clearPicturesAsync(): Completable = Completable.fromAction { clearPictures() }

    private fun clearPictures() {
        // A null where clause deletes every row in the picture table.
        database.delete("picture", null)
    }

    fun clearRestoresAsync(): Completable = Completable.fromAction { clearRestores() }

    private fun clearRestores() {
        // As with clearPictures, every row in the restore table is removed.
        database.delete("restore", null)
    }
}
