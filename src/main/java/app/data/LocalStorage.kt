package app.data

import android.content.Context

/**
 * Reads a string value from the local storage preferences file on the device.
 */
class LocalStorage(context: Context) {

    /**
     * MODE_PRIVATE keeps the preferences file readable only by this app.
     */
    private val preferences = context.getSharedPreferences(preferencesId, Context.MODE_PRIVATE)

    /**
     * Null when nothing was ever stored under the key.
     */
    fun getValue(): String? = preferences.getString(keyLocalStorageValue, null)

    companion object {
        private const val preferencesId = "local_storage_file"
        private const val keyLocalStorageValue = "local_storage_value"
    }
}
