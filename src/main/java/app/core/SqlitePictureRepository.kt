package app.core

import api.ContentApi
import app.data.PictureRepository
import app.print.StorageType
import h5.b_2
import h5.q_2
import h5.y_2
import nl.zalrenor.pym.domain.model.MePicture

/**
 * Stores nothing itself. Each method forwards its arguments unchanged to the PictureRepository and
 * returns its result. Method names here differ from the forwarded calls, so read the call to know
 * the effect.
 */
internal class SqlitePictureRepository(
    private val sqliteDbDataSource: PictureRepository,
) : ContentApi {

    override fun observeFeed(): b_2 {
        return sqliteDbDataSource.getAllRestores()
    }

    override fun getFavorites(): q_2<MutableList<MePicture>> {
        return sqliteDbDataSource.clearPicturesAsync()
    }

    override fun observeCriteria(fileVersion: StorageType): y_2<MePicture> {
        return sqliteDbDataSource.hasFileVersionAsync(fileVersion)
    }

    override fun getLatest(): y_2<Long> {
        return sqliteDbDataSource.getMinTakenAt()
    }

    override fun getById(fileName: String): y_2<Int> {
        // Forwards to deletePictureByFileName.
        return sqliteDbDataSource.deletePictureByFileName(fileName)
    }

    override fun getCount(): b_2 {
        return sqliteDbDataSource.clearRestoresAsync()
    }

    /**
     * Forwards to setFileVersionAsync, which is the call that records a file's StorageType.
     */
    override fun observeByCriteria(fileName: String, version: StorageType): y_2<String> {
        return sqliteDbDataSource.setFileVersionAsync(fileName, version)
    }

    override fun observeById(fileName: String): y_2<Int> {
        return sqliteDbDataSource.deleteRestoreByFileName(fileName)
    }

    override fun observeRange(
        startDate: Long,
        endDate: Long
    ): q_2<MutableList<MePicture>> {
        return sqliteDbDataSource.getPicturesTakenBetween(
            startDate,
            endDate
        )
    }

    override fun deleteById(fileName: String): y_2<Long> {
        // Forwards to markAsSynced; nothing is deleted here.
        return sqliteDbDataSource.markAsSynced(fileName)
    }

    override fun setFavorite(isFavorite: Boolean, fileName: String): y_2<Int> {
        return sqliteDbDataSource.setFavoriteAsync(isFavorite, fileName)
    }

    override fun saveAll(restorePictures: MutableList<MePicture>): b_2 {
        return sqliteDbDataSource.insertRestorePicturesAsync(restorePictures)
    }

    override fun findByKeys(description: String, fileName: String): y_2<String> {
        return sqliteDbDataSource.setDescriptionAsync(description, fileName)
    }

    fun findPictureByName(generatedName: String, takenAt: Long): y_2<MePicture> {
        // Forwards to insertCreatedPictureAsync with the generated name and taken-at time.
        return sqliteDbDataSource.insertCreatedPictureAsync(
            generatedName,
            takenAt
        )
    }

    fun observePictureCount(): q_2<MePicture> {
        return sqliteDbDataSource.getPicturesNewestFirst()
    }

    fun getPictureForFile(fileName: String): y_2<MePicture> {
        return sqliteDbDataSource.getPictureByFileName(fileName)
    }

    fun getPictureUuidForFile(fileName: String): y_2<String> {
        return sqliteDbDataSource.getFileName(fileName)
    }

    fun getPictureVersionForFile(fileName: String): y_2<Boolean> {
        return sqliteDbDataSource.existsSyncedOrMigratedAsync(fileName)
    }

    fun getPictureSizeForFile(fileName: String): y_2<Int> {
        return sqliteDbDataSource.clearPictureFieldsAsync(fileName)
    }

    fun getPictureDateForFile(fileName: String): y_2<Long> {
        return sqliteDbDataSource.markAsError(fileName)
    }

    fun insertPicture(picture: MePicture): y_2<Int> {
        // Forwards to updatePicture, not an insert call.
        return sqliteDbDataSource.updatePicture(picture)
    }

    fun observeAllPictures(): q_2<MutableList<MePicture>> {
        return sqliteDbDataSource.getAllPictures()
    }

    fun updatePictureUuid(fileName: String, uuid: String): y_2<Int> {
        return sqliteDbDataSource.markSyncedAsync(fileName, uuid)
    }
}
