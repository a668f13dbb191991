/*
 * Gives callers the picture and restore records of PictureRepository through the ContentApi
 * interface. Some public methods sit outside that interface and can only be reached through this
 * concrete type. Streams of lists come back as Observable, single lookups and updates as Single,
 * and bulk clears and inserts as Completable.
 */
package app.core

import api.ContentApi
import app.data.PictureRepository
import app.print.Photo
import app.print.StorageType
import app.print.Upload
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import nl.zalrenor.pym.domain.model.MePicture

/**
 * Stores nothing itself. Each method forwards its arguments unchanged to the PictureRepository and
 * returns its result. Method names here say what the forwarded call does, though they may be
 * shorter than its name.
 */
class SqlitePictureRepository(
    private val sqliteDbDataSource: PictureRepository,
) : ContentApi {

    override fun observeRestores(): Observable<List<Upload>> {
        return sqliteDbDataSource.getAllRestores()
    }

    override fun clearPictures(): Completable {
        return sqliteDbDataSource.clearPicturesAsync()
    }

    override fun hasFileVersion(fileVersion: StorageType): Single<Boolean> {
        return sqliteDbDataSource.hasFileVersionAsync(fileVersion)
    }

    /**
     * Forwards to getMinTakenAt, so the value is whatever minimum that query computes, including
     * its result on an empty table.
     */
    override fun getOldestTakenAt(): Single<Long> {
        return sqliteDbDataSource.getMinTakenAt()
    }

    override fun deletePictureByFileName(fileName: String): Single<Int> {
        return sqliteDbDataSource.deletePictureByFileName(fileName)
    }

    override fun clearRestores(): Completable {
        return sqliteDbDataSource.clearRestoresAsync()
    }

    override fun setFileVersion(fileName: String, version: StorageType): Single<Int> {
        return sqliteDbDataSource.setFileVersionAsync(fileName, version)
    }

    /**
     * Emits a String, unlike deletePictureByFileName, which emits an Int.
     */
    override fun deleteRestoreByFileName(fileName: String): Single<String> {
        return sqliteDbDataSource.deleteRestoreByFileName(fileName)
    }

    override fun observeRange(
        startDate: Long,
        endDate: Long
    ): Observable<List<MePicture>> {
        // startDate and endDate are passed unchanged in that order; whether the bounds are
        // inclusive is decided by getPicturesTakenBetween.
        return sqliteDbDataSource.getPicturesTakenBetween(
            startDate,
            endDate
        )
    }

    override fun markAsSynced(fileName: String): Single<Int> {
        return sqliteDbDataSource.markAsSynced(fileName)
    }

    override fun setFavorite(isFavorite: Boolean, fileName: String): Single<Int> {
        return sqliteDbDataSource.setFavoriteAsync(isFavorite, fileName)
    }

    override fun saveAll(restorePictures: List<Photo>): Completable {
        return sqliteDbDataSource.insertRestorePicturesAsync(restorePictures)
    }

    override fun setDescription(description: String, fileName: String): Single<Int> {
        return sqliteDbDataSource.setDescriptionAsync(description, fileName)
    }

    /**
     * Argument order matches insertCreatedPictureAsync; the Boolean emitted comes straight from
     * it.
     */
    fun insertCreatedPicture(generatedName: String, takenAt: Long): Single<Boolean> {
        return sqliteDbDataSource.insertCreatedPictureAsync(
            generatedName,
            takenAt
        )
    }

    fun observePicturesNewestFirst(): Observable<List<MePicture>> {
        return sqliteDbDataSource.getPicturesNewestFirst()
    }

    fun getPictureForFile(fileName: String): Single<MePicture> {
        return sqliteDbDataSource.getPictureByFileName(fileName)
    }

    fun getPictureUuidForFile(fileName: String): Single<String> {
        return sqliteDbDataSource.getUuid(fileName)
    }

    fun existsSyncedOrMigrated(fileName: String): Single<Boolean> {
        return sqliteDbDataSource.existsSyncedOrMigratedAsync(fileName)
    }

    /**
     * Forwards to clearPictureFieldsAsync; which columns are cleared is set there, not here.
     */
    fun clearPictureLocation(fileName: String): Single<Int> {
        return sqliteDbDataSource.clearPictureFieldsAsync(fileName)
    }

    fun markAsError(fileName: String): Single<Int> {
        return sqliteDbDataSource.markAsError(fileName)
    }

    fun updatePicture(picture: MePicture): Single<Int> {
        return sqliteDbDataSource.updatePicture(picture)
    }

    fun observeAllPictures(): Observable<List<MePicture>> {
        return sqliteDbDataSource.getAllPictures()
    }

    /**
     * Both arguments are Strings, so a call with fileName and uuid swapped still compiles; keep
     * fileName first, as markSyncedAsync expects.
     */
    fun markSynced(fileName: String, uuid: String): Single<Int> {
        return sqliteDbDataSource.markSyncedAsync(fileName, uuid)
    }
}
