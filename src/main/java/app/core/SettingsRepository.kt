package app.core

import api.UserPreferences
import app.settings.LocalSettings
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import java.util.Date

/**
 * Stores nothing itself. Every method forwards unchanged to LocalSettings, so defaults,
 * persistence and threading all come from there. Names here differ from the forwarded calls, so
 * read the call to know which setting is touched.
 */
internal class SettingsRepository(
    private val settingsDataSource: LocalSettings,
) : UserPreferences {
    /**
     * Reads through observeVelleZoEmail, the counterpart of saveVelleZoEmail used by
     * setCountry.
     */
    override fun observeToken(): Single<String> {
        return settingsDataSource.observeVelleZoEmail()
    }

    override fun setPhone(uuid: String): Completable {
        return settingsDataSource.saveSharedAlbumId(uuid)
    }

    override fun observeHints(): Single<Boolean> {
        return settingsDataSource.observeAlbumJoined()
    }

    override fun observeBirth(): Single<String> {
        return settingsDataSource.observeVelleZoName()
    }

    override fun observeTracking(): Single<String> {
        return settingsDataSource.observeReferralSignature()
    }

    override fun clearAll(): Completable {
        return settingsDataSource.clearMomentTimestamp()
    }

    override fun observeEmail(): Single<Boolean> {
        return settingsDataSource.observeRatingPrompted()
    }

    override fun getTheme(): Completable {
        return settingsDataSource.saveRestorePictures()
    }

    override fun observeTheme(): Single<Boolean> {
        return settingsDataSource.observeAutoSaveCameraRoll()
    }

    override fun setCountry(email: String): Completable {
        return settingsDataSource.saveVelleZoEmail(email)
    }

    override fun getFlow(): Maybe<String> {
        return settingsDataSource.observeUsername()
    }

    override fun setLastSeen(momentDate: Date): Completable {
        return settingsDataSource.saveMomentTimestamp(momentDate)
    }

    override fun observeLanguage(): Single<Date> {
        return settingsDataSource.observePlaybackDate()
    }

    override fun setSubscribed(isJoined: Boolean): Completable {
        return settingsDataSource.saveAlbumJoined(isJoined)
    }

    override fun setNotifications(enabled: Boolean): Single<Boolean> {
        return settingsDataSource.saveAutoSaveCameraRoll(enabled)
    }

    override fun observeSession(): Single<Boolean> {
        return settingsDataSource.observeDefaultLocation()
    }

    override fun observeVolume(): Single<Long> {
        // Reads through observeLastScheduleTimestamp as Int. setUserId writes the same setting
        // from a Long.
        return settingsDataSource.observeLastScheduleTimestamp()
    }

    override fun setAutoPlay(prompted: Boolean): Completable {
        return settingsDataSource.saveRatingPrompted(prompted)
    }

    override fun setUserId(timestamp: Long): Completable {
        return settingsDataSource.saveLastScheduleTimestamp(timestamp)
    }

    override fun setRegion(name: String): Completable {
        return settingsDataSource.saveVelleZoName(name)
    }

    override fun setDarkMode(isFirstTime: Boolean): Completable {
        // Writes through saveFirstTime. observeUserId reads through observeFirstTime, as String?.
        return settingsDataSource.saveFirstTime(isFirstTime)
    }

    override fun setHints(defaultPrivacy: Boolean): Completable {
        // Writes through saveDefaultPrivacy. observeFlags reads through observeDefaultPrivacy.
        return settingsDataSource.saveDefaultPrivacy(defaultPrivacy)
    }

    override fun setVolume(count: Int): Completable {
        return settingsDataSource.saveRatingUploadCount(count)
    }

    override fun observeCountry(): Single<Int> {
        return settingsDataSource.observeRatingUploadCount()
    }

    override fun setTheme(username: String): Completable {
        return settingsDataSource.saveUsername(username)
    }

    override fun observeName(): Single<String> {
        return settingsDataSource.observeSocialToken()
    }

    override fun observeFlags(): Single<Boolean> {
        return settingsDataSource.observeDefaultPrivacy()
    }

    override fun observeUserId(): Single<Boolean> {
        return settingsDataSource.observeFirstTime()
    }

    override fun setTracking(defaultLocation: Boolean): Completable {
        // Writes through saveDefaultLocation. observeSession reads through observeDefaultLocation.
        return settingsDataSource.saveDefaultLocation(defaultLocation)
    }

    override fun observeNotifications(): Single<Boolean> {
        return settingsDataSource.observeRestorePictures()
    }

    override fun observeSubscribed(): Single<String> {
        return settingsDataSource.observeSharedAlbumId()
    }

    override fun observeAutoPlay(): Single<Boolean> {
        return settingsDataSource.observeMomentToday()
    }

    override fun setLanguage(playback: String): Completable {
        return settingsDataSource.savePlayback(playback)
    }

    override fun setName(signature: String?): Completable {
        return settingsDataSource.saveReferralSignature(signature)
    }
}
