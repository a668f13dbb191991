package nl.zalrenor.pym

import android.app.Application
import android.graphics.Bitmap
import app.di.AppDependencies

/**
 * The manifest's application: it sets up AppDependencies and holds the picture being edited.
 */
class AndroidApplication : Application() {

    private var bitmap: Bitmap? = null

    /** The picture as edited so far, between the camera, the editor and the upload screen. */
    var modifiedBitmap: Bitmap
        get() = bitmap!!
        set(value) {
            bitmap = value
        }

    lateinit var modifiedPictureFileName: String

    override fun onCreate() {
        super.onCreate()
        app = this
        AppDependencies.init(this)
    }

    companion object {
        private var app: AndroidApplication? = null

        val instance: AndroidApplication
            @JvmName("instance") get() = app!!

        @JvmStatic
        fun getInstance(): AndroidApplication = instance

        fun clearModifiedBitmap() {
            instance.bitmap = null
        }
    }
}
