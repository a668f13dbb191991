/*
 * Commands the presenter gives the camera screen: navigation, permission request, capture,
 * countdown, and switching camera or flash.
 */
package la

import presentation.base.BaseListView

/** What TakePicturePresenterImpl asks of TakePictureActivity. */
interface TakePictureView : BaseListView {
    fun navigateToEditPicture()
    fun requestCameraPermission()
    fun takePicture(waitedForCountdown: Boolean)
    fun startCountdown(durationMillis: Long)
    fun resumeCountdown()
    fun switchCamera()
    fun toggleFlashMode()
}
