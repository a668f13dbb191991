package la

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import presentation.base.ActivityPresenter

/** What TakePictureActivity asks of its presenter. */
interface TakePicturePresenter : ActivityPresenter {
    fun onBitmapCaptured(image: Bitmap)
    fun onPreviewShown()
    fun onCameraClosed()
    fun onShutterPressed()
    fun onCountdownEnabled(checked: Boolean)
    fun onImageCaptured(image: ImageProxy)
    fun onCaptureRequested()
    fun onDetach()
}
