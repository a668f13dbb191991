package nl.zalrenor.pym

import android.app.Application
import android.graphics.Bitmap
import app.di.AppDependencies
import io.branch.referral.Branch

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
        Branch.getAutoInstance(this)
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

        /** The application, holding the picture in flight (the camera's form of [instance]). */
        @JvmStatic
        fun get(): AndroidApplication = instance

        /** Forgets the picture in flight before a new one is taken. */
        @JvmStatic
        fun reset() {
            instance.bitmap = null
            instance.rotation = 0f
            instance.timestamp = 0L
        }
    }

    /** The picture's JPEG bytes as taken; every filter starts from these. */
    lateinit var currentPhoto: ByteArray

    /** Degrees the picture is turned by, shown on the previews and saved with it. */
    var rotation: Float = 0f

    /** When the picture was taken (ms). */
    var timestamp: Long = 0L
}
