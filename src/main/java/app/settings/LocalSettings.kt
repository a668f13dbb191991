/*
 * Persists small app flags, counters, timestamps and strings in one private SharedPreferences file
 * and hands each out as a deferred RxJava source, or, for the sign-in method, as a suspend pair.
 * Nothing is read or written until the returned Completable, Single or Maybe is subscribed, and
 * each subscription repeats the work once. Reads emit a single snapshot and do not track later
 * changes. Most writers use apply(), which updates the in-memory map at once, so a read subscribed
 * afterwards sees the new value while saving to disk finishes in the background. A writer and its
 * reader are linked only through the key constant they share from the companion object.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import app.auth.asAuthProvider
import app.auth.value
import app.print.AuthType
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Preferences based settings storage
 */
class LocalSettings(context: Context) {

    /**
     * Every method reads or writes this one file, so any code opening the same file name sees and
     * can overwrite these keys.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "key_local_settings_preference", Context.MODE_PRIVATE
    )

    fun saveFirstTime(value: Boolean): Completable = Completable.fromAction {
        prefs.edit()
                .putBoolean(KEY_PREFERENCE_FIRST_TIME, value)
                .apply()
    }

    /**
     * Defaults to true, so a fresh install reports first time until saveFirstTime(false) has been
     * subscribed.
     */
    fun observeFirstTime(): Single<Boolean> = Single.fromCallable {
        prefs.getBoolean(KEY_PREFERENCE_FIRST_TIME, true)
    }

    fun saveRatingPrompted(value: Boolean): Completable = Completable.fromAction {
        prefs.edit()
            .putBoolean(KEY_PREFERENCE_RATING_PROMPTED, value)
            .apply()
    }

    fun observeRatingPrompted(): Single<Boolean> = Single.fromCallable {
        prefs.getBoolean(KEY_PREFERENCE_RATING_PROMPTED, false)
    }

    fun saveRatingUploadCount(count: Int): Completable = Completable.fromAction {
        prefs.edit()
            .putInt(KEY_PREFERENCE_RATING_UPLOAD_COUNT, count)
            .apply()
    }

    /**
     * Returns 0 when no count was saved; saveRatingUploadCount replaces the whole value, so any
     * increment must be computed from this read first.
     */
    fun observeRatingUploadCount(): Single<Int> = Single.fromCallable {
        prefs.getInt(KEY_PREFERENCE_RATING_UPLOAD_COUNT, 0)
    }

    fun saveAlbumJoined(value: Boolean): Completable = Completable.fromAction {
        prefs.edit()
                .putBoolean(KEY_PREFERENCE_IS_ALBUM_JOINED, value)
                .apply()
    }

    fun observeAlbumJoined(): Single<Boolean> = Single.fromCallable {
        prefs.getBoolean(KEY_PREFERENCE_IS_ALBUM_JOINED, false)
    }

    /**
     * Stores the instant as epoch milliseconds; observeMomentToday looks only at the local
     * calendar day it falls on.
     */
    fun saveMomentTimestamp(momentDate: Date) = Completable.fromAction {
        prefs.edit()
                .putLong(KEY_PREFERENCE_IS_MOMENT_TIMESTAMP, momentDate.time)
                .apply()
    }

    /**
     * True only when the stored millis fall on the device's current local day; the unset default
     * and the 0 written by clearMomentTimestamp are the epoch, so both read as false.
     */
    fun observeMomentToday(): Single<Boolean> = Single.fromCallable {
        DateUtils.isToday(prefs.getLong(KEY_PREFERENCE_IS_MOMENT_TIMESTAMP, 0))
    }

    fun clearMomentTimestamp() = Completable.fromAction {
        prefs.edit()
                .putLong(KEY_PREFERENCE_IS_MOMENT_TIMESTAMP, 0)
                .apply()
    }

    fun saveLastScheduleTimestamp(timestamp: Long): Completable = Completable.fromAction {
        prefs.edit()
            .putLong(KEY_PREFERENCE_LAST_SCHEDULE_TIMESTAMP, timestamp)
            .apply()
    }

    /**
     * A result of -1 means the key has never been written.
     */
    fun observeLastScheduleTimestamp(): Single<Long> = Single.fromCallable {
        prefs.getLong(KEY_PREFERENCE_LAST_SCHEDULE_TIMESTAMP, -1)
    }

    /**
     * Runs on the IO dispatcher because commit() writes to disk synchronously, and its success
     * flag is dropped. A null method passes a null string, which SharedPreferences treats as
     * removing the key, so getLastSignInMethod then returns null.
     */
    suspend fun saveLastSignInMethod(signInMethod: AuthType?) {
        withContext(Dispatchers.IO) {
            prefs.edit()
                .putString(KEY_PREFERENCE_LAST_USED_SIGN_IN_METHOD, signInMethod?.value)
                .commit()
        }
    }

    /**
     * Null when the key is absent; otherwise the stored text is converted back with
     * asAuthProvider.
     */
    suspend fun getLastSignInMethod(): AuthType? {
        return withContext(Dispatchers.IO) {
            prefs.getString(KEY_PREFERENCE_LAST_USED_SIGN_IN_METHOD, null)?.asAuthProvider()
        }
    }

    fun saveReferralSignature(signature: String?): Completable = Completable.fromAction {
        // Inside this scope block the receiver is the Editor, so the bare apply() below resolves
        // to Editor.apply() rather than the scope function; a null signature removes the key.
        prefs.edit().apply {
            putString(KEY_PREFERENCE_REFERRAL_SIGNATURE, signature)
            apply()
        }
    }

    /**
     * An unset key yields the empty default, so this Single emits a value rather than failing on
     * null.
     */
    fun observeReferralSignature(): Single<String> = Single.fromCallable {
        prefs.getString(KEY_PREFERENCE_REFERRAL_SIGNATURE, "")
    }

    /**
     * Uses commit() so the Single emits whether the write reached disk, false on failure; the
     * write blocks the subscribing thread.
     */
    fun saveAutoSaveCameraRoll(value: Boolean): Single<Boolean> = Single.fromCallable {
        prefs.edit()
                .putBoolean(KEY_AUTO_SAVE_CAMERA_ROLL, value)
                .commit()
    }

    fun observeAutoSaveCameraRoll(): Single<Boolean> = Single.fromCallable {
        prefs.getBoolean(KEY_AUTO_SAVE_CAMERA_ROLL, false)
    }

    fun saveDefaultPrivacy(value: Boolean): Completable = Completable.fromAction {
        prefs.edit()
                .putBoolean(KEY_PREFERENCE_DEFAULT_PRIVACY, value)
                .apply()
    }

    fun observeDefaultPrivacy(): Single<Boolean> = Single.fromCallable {
        prefs.getBoolean(KEY_PREFERENCE_DEFAULT_PRIVACY, false)
    }

    fun saveDefaultLocation(value: Boolean): Completable = Completable.fromAction {
        prefs.edit()
                .putBoolean(KEY_PREFERENCE_DEFAULT_LOCATION, value)
                .apply()
    }

    fun observeDefaultLocation(): Single<Boolean> = Single.fromCallable {
        prefs.getBoolean(KEY_PREFERENCE_DEFAULT_LOCATION, false)
    }

    fun saveSharedAlbumId(uuid: String): Completable = Completable.fromAction {
        prefs.edit()
                .putString(KEY_PREFERENCE_SHARED_ALBUM_ID, uuid)
                .apply()
    }

    fun observeSharedAlbumId(): Single<String> = Single.fromCallable {
        prefs.getString(KEY_PREFERENCE_SHARED_ALBUM_ID, "")
    }

    /**
     * Only ever sets the flag to true; saveClearRestorePictures resets the same key to false.
     */
    fun saveRestorePictures(): Completable = Completable.fromAction {
        prefs.edit()
                .putBoolean(KEY_PREFERENCE_RESTORE_PICTURES, true)
                .apply()
    }

    fun observeRestorePictures(): Single<Boolean> = Single.fromCallable {
        prefs.getBoolean(KEY_PREFERENCE_RESTORE_PICTURES, false)
    }

    fun saveClearRestorePictures(): Completable = Completable.fromAction {
        prefs.edit()
            .putBoolean(KEY_PREFERENCE_RESTORE_PICTURES, false)
            .apply()
    }

    fun saveVelleZoName(name: String): Completable = Completable.fromAction {
        prefs.edit()
            .putString(KEY_PREFERENCE_ORDER_ALBUM_NAME, name)
            .apply()
    }

    fun observeVelleZoName(): Single<String> = Single.fromCallable {
        prefs.getString(KEY_PREFERENCE_ORDER_ALBUM_NAME, "")
    }

    fun saveVelleZoEmail(email: String): Completable = Completable.fromAction {
        prefs.edit()
            .putString(KEY_PREFERENCE_ORDER_ALBUM_EMAIL, email)
            .apply()
    }

    fun observeVelleZoEmail(): Single<String> = Single.fromCallable {
        prefs.getString(KEY_PREFERENCE_ORDER_ALBUM_EMAIL, "")
    }

    /**
     * Stored exactly as given, with no check; observePlaybackDate can recover a date only if this
     * string matches its dd-MM-yy HH:mm pattern.
     */
    fun savePlayback(playback: String): Completable = Completable.fromAction {
        prefs.edit()
            .putString(KEY_PREFERENCE_PLAYBACK, playback)
            .apply()
    }

    fun observePlaybackDate(): Single<Date> = Single.fromCallable {
        // A new formatter is built for each call because SimpleDateFormat is not thread-safe and
        // subscriptions may run on different threads. Two-digit years are placed within a window
        // from 80 years before to 20 years after now, and the default locale and time zone apply.
        val formatter: DateFormat =
            SimpleDateFormat("dd-MM-yy HH:mm", Locale.getDefault())
        try {
            // parse(String) reads from the start and ignores trailing text; a missing key gives
            // the empty default, which throws ParseException and falls through to the catch.
            return@fromCallable formatter.parse(
                prefs.getString(
                    KEY_PREFERENCE_PLAYBACK,
                    ""
                )
            )
        } catch (e: ParseException) {
            // No stored date reads as the epoch, never today.
            return@fromCallable Date(0)
        }
    }

    fun saveUsername(username: String): Completable = Completable.fromAction {
        prefs.edit()
            .putString(KEY_PREFERENCE_USERNAME, username)
            .apply()
    }

    /**
     * Maybe rather than Single because a missing key gives null, which makes the Maybe complete
     * empty instead of signalling an error.
     */
    fun observeUsername(): Maybe<String> = Maybe.fromCallable {
        prefs.getString(KEY_PREFERENCE_USERNAME, null)
    }

    /**
     * The empty default means an absent token still emits a value instead of an error.
     */
    fun observeSocialToken(): Single<String> = Single.fromCallable {
        prefs.getString(KEY_PREFERENCE_SOCIAL_TOKEN, "")
    }

    /**
     * Renaming any key strands values already stored under the old name, since readers then fall
     * back to their defaults.
     */
    companion object {
        private const val KEY_PREFERENCE_FIRST_TIME = "key_preference_first_time"
        private const val KEY_PREFERENCE_RATING_PROMPTED = "key_preference_rating_prompted"
        private const val KEY_PREFERENCE_RATING_UPLOAD_COUNT = "key_preference_rating_upload_count"
        private const val KEY_PREFERENCE_IS_ALBUM_JOINED = "key_preference_is_album_joined"
        private const val KEY_PREFERENCE_IS_MOMENT_TIMESTAMP = "key_preference_is_moment_timestamp"
        private const val KEY_PREFERENCE_LAST_USED_SIGN_IN_METHOD = "key_preference_last_used_sign_in_method"
        private const val KEY_PREFERENCE_REFERRAL_SIGNATURE = "key_preference_referral_signature"
        private const val KEY_PREFERENCE_LAST_SCHEDULE_TIMESTAMP = "key_preference_last_schedule_timestamp"
        private const val KEY_AUTO_SAVE_CAMERA_ROLL = "key_auto_save_camera_roll"
        private const val KEY_PREFERENCE_DEFAULT_PRIVACY = "key_preference_default_privacy"
        private const val KEY_PREFERENCE_DEFAULT_LOCATION = "key_preference_default_location"
        private const val KEY_PREFERENCE_SHARED_ALBUM_ID = "key_preference_shared_album_id"
        private const val KEY_PREFERENCE_RESTORE_PICTURES = "key_preference_restore_pictures"
        private const val KEY_PREFERENCE_ORDER_ALBUM_NAME = "key_preference_order_album_name"
        private const val KEY_PREFERENCE_ORDER_ALBUM_EMAIL = "key_preference_order_album_email"
        private const val KEY_PREFERENCE_PLAYBACK = "key_preference_playback"
        private const val KEY_PREFERENCE_USERNAME = "key_preference_username"
        private const val KEY_PREFERENCE_SOCIAL_TOKEN = "key_preference_social_token"
    }
}
