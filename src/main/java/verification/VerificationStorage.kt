/*
 * Stores a single verification id string in SharedPreferences under one fixed key; the getter
 * returns null when nothing has been saved or after clearing.
 */
package verification

import android.content.SharedPreferences

class VerificationStorage(private val preferences: SharedPreferences) {

    fun getVerificationId(): String? {
        return preferences.getString(KEY_VERIFICATION_ID, null)
    }

    fun clearVerificationId() {
        // commit writes synchronously, so the change is persisted before the method returns.
        preferences.edit().remove(KEY_VERIFICATION_ID).commit()
    }

    fun saveVerificationId(verificationId: String) {
        preferences.edit().putString(KEY_VERIFICATION_ID, verificationId).commit()
    }

    companion object {
        private const val KEY_VERIFICATION_ID = "KEY_VERIFICATION_ID"
    }
}
