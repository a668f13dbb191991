/*
 * Stores a single GlobalConfig as JSON with Gson in a private SharedPreferences file, and both
 * reading and writing run only when their Single is subscribed.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import api.ConfigProvider
import app.print.GlobalConfig
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Single

class LocalConfigRepository(context: Context) : ConfigProvider {

    companion object {
        /**
         * Used both as the preferences file name and as the one key inside it.
         */
        private const val PREF_GLOBAL_CONFIG = "key_preference_global_config"
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences(
            PREF_GLOBAL_CONFIG,
            Context.MODE_PRIVATE
        )

    override fun putConfig(globalConfig: GlobalConfig): Single<GlobalConfig> =
        Single.fromCallable { writeConfig(globalConfig) }

    override fun getConfig(): Single<GlobalConfig> = Single.fromCallable {
        readConfig()
    }

    private fun readConfig(): GlobalConfig {
        val stringJson = preferences.getString(PREF_GLOBAL_CONFIG, null)
        // With nothing stored yet, a default GlobalConfig() is emitted; stored JSON that Gson
        // cannot parse makes it throw, which the Single emits as an error.
        return if (stringJson == null) {
            GlobalConfig()
        } else {
            Gson().fromJson(stringJson, GlobalConfig::class.java)
        }
    }

    private fun writeConfig(globalConfig: GlobalConfig): GlobalConfig {
        // commit() writes synchronously on the subscribing thread; its Boolean result is not
        // checked, and the input config is emitted.
        preferences
            .edit()
            .putString(
                PREF_GLOBAL_CONFIG,
                Gson().toJson(globalConfig)
            )
            .commit()

        return globalConfig
    }
}
