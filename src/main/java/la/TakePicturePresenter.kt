/*
 * Callbacks from the camera screen to its presenter: a picked or captured image, flash and camera
 * switches, the preview starting, capture requests and detaching.
 */
package la

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import presentation.base.ActivityPresenter

/** What TakePictureActivity asks of its presenter. */
interface TakePicturePresenter : ActivityPresenter {
    fun onPicturePicked(image: Bitmap)
    fun onFlashClicked()
    fun onSwitchCameraClicked()
    fun onPreviewStreaming()
    fun unsetIsPicYourMoment(unset: Boolean)
    fun onImageCaptured(image: ImageProxy)
    fun onCaptureRequested()
    fun onDetach()
}
