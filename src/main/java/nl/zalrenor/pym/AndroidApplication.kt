package nl.zalrenor.pym

import android.app.Application

/**
 * The manifest's application.
 */
class AndroidApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: AndroidApplication

        @JvmStatic
        fun getInstance(): AndroidApplication = instance
    }
}
