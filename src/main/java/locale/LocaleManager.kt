package locale

import java.util.Locale

/**
 * Holds the locale the app's screens are shown in: the device's own.
 */
class LocaleManager private constructor() {

    fun getLocale(): Locale = Locale.getDefault()

    companion object {
        private val instance = LocaleManager()

        @JvmStatic
        fun getInstance(): LocaleManager = instance
    }
}
