/*
 * Exposes the user settings as the UserPreferences interface by handing each call to the one
 * LocalSettings passed in at construction. Reads come back as Single, except observeUsername,
 * which is a Maybe. Writes come back as Completable, except saveAutoSaveCameraRoll, which is a
 * Single<Boolean>. These return types are passed through untouched, so subscribing here is the
 * same as subscribing to LocalSettings directly.
 */
package app.core

import api.UserPreferences
import app.settings.LocalSettings
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import java.util.Date

/**
 * Stores nothing itself. Every method forwards unchanged to LocalSettings, so defaults,
 * persistence and threading all come from there. Each method has the name of the call it
 * forwards to, so the name says which setting is touched.
 */
internal class SettingsRepository(
    private val settingsDataSource: LocalSettings,
) : UserPreferences {
    /**
     * Reads through observeVelleZoEmail, the counterpart of saveVelleZoEmail used by
     * saveVelleZoEmail.
     */
    override fun observeVelleZoEmail(): Single<String> {
        return settingsDataSource.observeVelleZoEmail()
    }

    override fun saveSharedAlbumId(uuid: String): Completable {
        return settingsDataSource.saveSharedAlbumId(uuid)
    }

    override fun observeAlbumJoined(): Single<Boolean> {
        return settingsDataSource.observeAlbumJoined()
    }

    override fun observeVelleZoName(): Single<String> {
        return settingsDataSource.observeVelleZoName()
    }

    override fun observeReferralSignature(): Single<String> {
        return settingsDataSource.observeReferralSignature()
    }

    /**
     * Takes no argument; what clearing leaves in place is decided by LocalSettings.
     */
    override fun clearMomentTimestamp(): Completable {
        return settingsDataSource.clearMomentTimestamp()
    }

    override fun observeRatingPrompted(): Single<Boolean> {
        return settingsDataSource.observeRatingPrompted()
    }

    /**
     * Unlike the other saves here it takes no value, so what gets stored is decided by
     * LocalSettings.
     */
    override fun saveRestorePictures(): Completable {
        return settingsDataSource.saveRestorePictures()
    }

    override fun observeAutoSaveCameraRoll(): Single<Boolean> {
        return settingsDataSource.observeAutoSaveCameraRoll()
    }

    override fun saveVelleZoEmail(email: String): Completable {
        return settingsDataSource.saveVelleZoEmail(email)
    }

    /**
     * The only Maybe here: it may complete with no value, so subscribers must handle the empty
     * case as well as success and error.
     */
    override fun observeUsername(): Maybe<String> {
        return settingsDataSource.observeUsername()
    }

    /**
     * The Date is handed over as is; no conversion or rounding happens here.
     */
    override fun saveMomentTimestamp(momentDate: Date): Completable {
        return settingsDataSource.saveMomentTimestamp(momentDate)
    }

    /**
     * Emits a Date, while savePlayback on this class takes a String; nothing here converts between
     * the two.
     */
    override fun observePlaybackDate(): Single<Date> {
        return settingsDataSource.observePlaybackDate()
    }

    override fun saveAlbumJoined(isJoined: Boolean): Completable {
        return settingsDataSource.saveAlbumJoined(isJoined)
    }

    /**
     * The only save that emits a value; subscribers get whatever Boolean LocalSettings emits, not
     * just a completion signal.
     */
    override fun saveAutoSaveCameraRoll(enabled: Boolean): Single<Boolean> {
        return settingsDataSource.saveAutoSaveCameraRoll(enabled)
    }

    override fun observeDefaultLocation(): Single<Boolean> {
        return settingsDataSource.observeDefaultLocation()
    }

    override fun observeLastScheduleTimestamp(): Single<Long> {
        // Reads the setting as Int. saveLastScheduleTimestamp writes the same setting
        // from a Long.
        return settingsDataSource.observeLastScheduleTimestamp()
    }

    override fun saveRatingPrompted(prompted: Boolean): Completable {
        return settingsDataSource.saveRatingPrompted(prompted)
    }

    override fun saveLastScheduleTimestamp(timestamp: Long): Completable {
        return settingsDataSource.saveLastScheduleTimestamp(timestamp)
    }

    override fun saveVelleZoName(name: String): Completable {
        return settingsDataSource.saveVelleZoName(name)
    }

    override fun saveFirstTime(isFirstTime: Boolean): Completable {
        // observeFirstTime reads the same setting back, as String?.
        return settingsDataSource.saveFirstTime(isFirstTime)
    }

    override fun saveDefaultPrivacy(defaultPrivacy: Boolean): Completable {
        // observeDefaultPrivacy reads the same setting back.
        return settingsDataSource.saveDefaultPrivacy(defaultPrivacy)
    }

    /**
     * The count is passed on unchecked; zero or negative values reach LocalSettings as given.
     */
    override fun saveRatingUploadCount(count: Int): Completable {
        return settingsDataSource.saveRatingUploadCount(count)
    }

    override fun observeRatingUploadCount(): Single<Int> {
        return settingsDataSource.observeRatingUploadCount()
    }

    override fun saveUsername(username: String): Completable {
        return settingsDataSource.saveUsername(username)
    }

    override fun observeSocialToken(): Single<String> {
        return settingsDataSource.observeSocialToken()
    }

    override fun observeDefaultPrivacy(): Single<Boolean> {
        return settingsDataSource.observeDefaultPrivacy()
    }

    override fun observeFirstTime(): Single<Boolean> {
        return settingsDataSource.observeFirstTime()
    }

    override fun saveDefaultLocation(defaultLocation: Boolean): Completable {
        // observeDefaultLocation reads the same setting back.
        return settingsDataSource.saveDefaultLocation(defaultLocation)
    }

    override fun observeRestorePictures(): Single<Boolean> {
        return settingsDataSource.observeRestorePictures()
    }

    override fun observeSharedAlbumId(): Single<String> {
        return settingsDataSource.observeSharedAlbumId()
    }

    override fun observeMomentToday(): Single<Boolean> {
        return settingsDataSource.observeMomentToday()
    }

    override fun savePlayback(playback: String): Completable {
        return settingsDataSource.savePlayback(playback)
    }

    /**
     * Accepts null and passes it on, while observeReferralSignature emits a non-null String, so
     * how null is stored and read back is left to LocalSettings.
     */
    override fun saveReferralSignature(signature: String?): Completable {
        return settingsDataSource.saveReferralSignature(signature)
    }
}
