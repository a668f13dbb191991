package app.core

import api.UserPreferences
import app.settings.LocalSettings
import h5.b_2
import h5.l_2
import h5.y_2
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
    override fun observeToken(): y_2<String> {
        return settingsDataSource.observeVelleZoEmail()
    }

    override fun setPhone(uuid: String): b_2 {
        return settingsDataSource.saveSharedAlbumId(uuid)
    }

    override fun observeHints(): y_2<Boolean> {
        return settingsDataSource.observeAlbumJoined()
    }

    override fun observeBirth(): l_2<Date> {
        return settingsDataSource.observeVelleZoName()
    }

    override fun observeTracking(): y_2<String?> {
        return settingsDataSource.observeReferralSignature()
    }

    override fun clearAll(): b_2 {
        return settingsDataSource.clearMomentTimestamp()
    }

    override fun observeEmail(): y_2<String?> {
        return settingsDataSource.observeRatingPrompted()
    }

    override fun getTheme(): b_2 {
        return settingsDataSource.saveRestorePictures()
    }

    override fun observeTheme(): y_2<Boolean> {
        return settingsDataSource.observeAutoSaveCameraRoll()
    }

    override fun setCountry(email: String): b_2 {
        return settingsDataSource.saveVelleZoEmail(email)
    }

    override fun getFlow(): y_2<String?> {
        return settingsDataSource.observeUsername()
    }

    override fun setLastSeen(isMomentDate: Date): b_2 {
        return settingsDataSource.saveMomentTimestamp(isMomentDate)
    }

    override fun observeLanguage(): y_2<Date?> {
        return settingsDataSource.observePlaybackDate()
    }

    override fun setSubscribed(subscribed: Boolean): y_2<Boolean> {
        return settingsDataSource.saveAlbumJoined(subscribed)
    }

    override fun setNotifications(enabled: Boolean): b_2 {
        return settingsDataSource.saveAutoSaveCameraRoll(enabled)
    }

    override fun observeSession(): y_2<String?> {
        return settingsDataSource.observeDefaultLocation()
    }

    override fun observeVolume(): y_2<Int> {
        // Reads through observeLastScheduleTimestamp as Int. setUserId writes the same setting
        // from a Long.
        return settingsDataSource.observeLastScheduleTimestamp()
    }

    override fun setAutoPlay(enable: Boolean): b_2 {
        return settingsDataSource.saveRatingPrompted(enable)
    }

    override fun setUserId(id: Long): b_2 {
        return settingsDataSource.saveLastScheduleTimestamp(id)
    }

    override fun setRegion(area: String?): b_2 {
        return settingsDataSource.saveVelleZoName(area)
    }

    override fun setDarkMode(isDarkMode: Boolean): b_2 {
        // Writes through saveFirstTime. observeUserId reads through observeFirstTime, as String?.
        return settingsDataSource.saveFirstTime(isDarkMode)
    }

    override fun setHints(show: Boolean): b_2 {
        // Writes through saveDefaultPrivacy. observeFlags reads through observeDefaultPrivacy.
        return settingsDataSource.saveDefaultPrivacy(show)
    }

    override fun setVolume(volumeLevel: Int): b_2 {
        return settingsDataSource.saveRatingUploadCount(volumeLevel)
    }

    override fun observeCountry(): y_2<Int> {
        return settingsDataSource.observeRatingUploadCount()
    }

    override fun setTheme(username: String): b_2 {
        return settingsDataSource.saveUsername(username)
    }

    override fun observeName(): y_2<String?> {
        return settingsDataSource.observeSocialToken()
    }

    override fun observeFlags(): y_2<String?> {
        return settingsDataSource.observeDefaultPrivacy()
    }

    override fun observeUserId(): y_2<String?> {
        return settingsDataSource.observeFirstTime()
    }

    override fun setTracking(activate: Boolean): b_2 {
        // Writes through saveDefaultLocation. observeSession reads through observeDefaultLocation.
        return settingsDataSource.saveDefaultLocation(activate)
    }

    override fun observeNotifications(): y_2<Boolean> {
        return settingsDataSource.observeRestorePictures()
    }

    override fun observeSubscribed(): y_2<String?> {
        return settingsDataSource.observeSharedAlbumId()
    }

    override fun observeAutoPlay(): y_2<String?> {
        return settingsDataSource.observeMomentToday()
    }

    override fun setLanguage(playback: String): b_2 {
        return settingsDataSource.savePlayback(playback)
    }

    override fun setName(name: String): b_2 {
        return settingsDataSource.saveReferralSignature(name)
    }
}
