/*
 * Runs a capture screen that shows a live camera preview, counts down and then takes a photo, or
 * lets the user pick an image from the gallery instead. Once the camera provider is fetched
 * asynchronously, a lens is chosen and a preview plus an image capture use case are bound to the
 * activity lifecycle. Preview streaming, countdown completion and button taps go to the presenter,
 * and the TakePictureView overrides here are the operations it can request. Captures run on one
 * background executor, and the controls are detached as soon as a capture starts.
 */
package nl.zalrenor.pym.presentation.take_picture

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.VibratorManager
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.di.AppDependencies
import app.di.DrawableIds
import app.di.LayoutIds
import app.di.StringIds
import app.ui.auth.CameraBinding
import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker
import dialog.DebouncedClickListener
import dialog.MessageDialogFragment
import logging.Logger as Logger2
import nl.zalrenor.pym.presentation.editpicture.EditPictureActivity
import permissions.dispatcher.PermissionRequest
import presentation.base.BaseActivity
import la.PermissionsHelper
import la.TakePicturePresenter
import la.TakePicturePresenterImpl
import la.TakePictureView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TakePictureActivity : BaseActivity(), TakePictureView,
        TakePictureCountdownView.CountdownListener {
    /**
     * Overwritten in initCameraProvider with the back lens if present, else the front one, and
     * flipped by switchCamera before each rebind.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK

    /**
     * Null until bindCameras has run; until then takePicture returns without capturing and
     * toggleFlashMode changes nothing.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Replaced on every bind; after a successful capture its surface provider is cleared, which
     * disconnects the on-screen preview.
     */
    private lateinit var preview: Preview

    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null

    /**
     * Kept so the previous listener can be disabled on rebind and in onDestroy instead of leaving
     * extra sensor listeners running.
     */
    private var orientationListener: OrientationEventListener? = null

    private lateinit var binding: CameraBinding
    private var vibratorManager: VibratorManager? = null
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity is started. A picked image is decoded and handed to the presenter; cancelling the
     * picker starts a fresh 5000 ms countdown, since the capture button stopped it before
     * launching.
     */
    private val pickImageLauncher =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    val input = contentResolver.openInputStream(uri)
                    val bitmap = input.use { BitmapFactory.decodeStream(it) }
                    (presenter as TakePicturePresenter?)?.onPicturePicked(bitmap!!)
                } else {
                    binding.countdownView.start(5000, this)
                }
            }

    override fun createPresenter(): TakePicturePresenter =
            TakePicturePresenterImpl(
                    AppDependencies.provideLogger(),
                    AppDependencies.provideSavePictureInteractor(this),
                    AppDependencies.provideUnsetIsPicYourMomentInteractor(this)
            )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, LayoutIds.activity_take_picture)

        // A tap on the countdown skips the wait: timers are cancelled, the text is cleared and a
        // capture runs with waitedForCountdown false, which only changes the logged action.
        binding.countdownView.setOnClickListener {
            binding.countdownView.reset()
            takePicture(false)
        }

        // Debounced so repeated taps within 700 ms count once; taps are forwarded to the presenter
        // rather than toggling flash directly.
        binding.flashButton.setOnClickListener(object : DebouncedClickListener(700) {
            override fun onSingleClick(v: View) {
                (presenter as TakePicturePresenter?)?.onFlashClicked()
            }
        })
        binding.switchCameraButton.setOnClickListener(object : DebouncedClickListener(500) {
            override fun onSingleClick(v: View) {
                (presenter as TakePicturePresenter?)?.onSwitchCameraClicked()
            }
        })

        cameraExecutor = Executors.newSingleThreadExecutor()

        binding.cameraPreview.previewStreamState.observe(this) {
            if (it == PreviewView.StreamState.STREAMING) {
                (presenter as TakePicturePresenter?)?.onPreviewStreaming()
            }
        }

        // The countdown is stopped first so it cannot trigger a capture while the photo picker is
        // open.
        binding.captureButton.setOnClickListener(object : DebouncedClickListener(500) {
            override fun onSingleClick(v: View) {
                binding.countdownView.stop()
                pickImageLauncher.launch(
                        PickVisualMediaRequest.Builder()
                                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                .build()
                )
            }
        })

        setToolbarTitle(getString(StringIds.toolbar_title_take_picture))
        vibratorManager = getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
        // The camera is bound once the permission is there; the preview then starts the countdown.
        requestCameraPermission()
    }

    /**
     * Passes true to the presenter only when the launching intent lacks
     * extra_second_picture_moment. FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result
     * target to EditPictureActivity, and finish removes this screen.
     */
    override fun navigateToEditPicture() {
        (presenter as TakePicturePresenter?)?.unsetIsPicYourMoment(!intent.hasExtra("extra_second_picture_moment"))
        startActivity(
            Intent(this, EditPictureActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        )
        finish()
    }

    /**
     * super is not called, so back never leaves this screen; only a toast is shown.
     */
    override fun onBackPressed() {
        Toast.makeText(this, getString(StringIds.cannot_go_back), Toast.LENGTH_LONG).show()
    }

    override fun requestCameraPermission() {
        PermissionsHelper.requestCameraPermission(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionsHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * shutdown accepts no further capture tasks but does not wait for one already running.
     */
    override fun onDestroy() {
        orientationListener?.disable()
        cameraExecutor.shutdown()
        super.onDestroy()
    }

    /**
     * The flash, switch and countdown listeners are detached before anything else, so they stay
     * inert even when no capture use case is bound and the method returns early.
     */
    override fun takePicture(waitedForCountdown: Boolean) {
        binding.flashButton.setOnClickListener(null)
        binding.switchCameraButton.setOnClickListener(null)
        binding.countdownView.setOnClickListener(null)
        logCaptureEvent(waitedForCountdown)
        val imageCapture: ImageCapture = this.imageCapture ?: return
        imageCapture.takePicture(
            cameraExecutor,
            object : ImageCapture.OnImageCapturedCallback() {
                // Runs on cameraExecutor: view changes are posted to the UI thread, while the
                // image goes to the presenter straight from the background thread.
                override fun onCaptureSuccess(image: ImageProxy) {
                    runOnUiThread {
                        binding.controlsContainer.visibility = View.VISIBLE
                        preview.setSurfaceProvider(null)
                    }
                    (presenter as TakePicturePresenter?)?.onImageCaptured(image)
                }

                // The error is logged and shown in a dialog; commitAllowingStateLoss lets the
                // transaction commit even after the activity state was saved.
                override fun onError(exception: ImageCaptureException) {
                    super.onError(exception)
                    Logger2.logException(exception, "ImageCaptureException")
                    MessageDialogFragment.newInstance(
                        null, getString(StringIds.error_during_image_capture)
                    ).apply {
                        supportFragmentManager.beginTransaction()
                            .add(this, null)
                            .commitAllowingStateLoss()
                    }
                }
            }
        )
    }

    /**
     * Starts the asynchronous camera setup; no code in this class calls it.
     */
    fun initCamera() {
        initCameraProvider()
    }

    override fun onPause() {
        binding.countdownView.stop()
        super.onPause()
    }

    /**
     * Enabled only when both lenses exist; if CameraX cannot report camera info, the button is
     * disabled.
     */
    private fun updateCameraSwitchEnabled() {
        try {
            binding.switchCameraButton.isEnabled = hasBackCamera() && hasFrontCamera()
        } catch (e: CameraInfoUnavailableException) {
            binding.switchCameraButton.isEnabled = false
        }
    }

    /**
     * progressTop.max was set to the duration in startCountdown, so 2500 elapsed of 5000 fills the
     * bar halfway.
     */
    override fun onCountdownProgress(elapsedMillis: Long) {
        binding.progressTop.progress = elapsedMillis.toInt()
    }

    override fun onCountdownFinished() {
        (presenter as TakePicturePresenter?)?.onCaptureRequested()
    }

    override fun vibrate() {
        vibratorManager?.vibrate(
                CombinedVibration.createParallel(
                        VibrationEffect.startComposition()
                                .addPrimitive(VibrationEffect.Composition.PRIMITIVE_LOW_TICK)
                                .compose()
                )
        )
    }

    /**
     * Runs on the UI thread whichever thread calls it; the view restarts from its stored
     * remainingMillis, and only if a timer was started before.
     */
    override fun resumeCountdown() {
        runOnUiThread { binding.countdownView.resume(this) }
    }

    override fun startCountdown(durationMillis: Long) {
        binding.progressTop.max = durationMillis.toInt()
        binding.countdownView.start(durationMillis, this)
    }

    /**
     * Stops the countdown, flips between front and back, then rebinds with the new lens.
     */
    override fun switchCamera() {
        binding.countdownView.stop()
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }
        bindCameras()
    }

    /**
     * Cycles OFF to AUTO to ON and back to OFF. With no capture use case nothing matches, and
     * updateFlashIcon leaves the icon unchanged.
     */
    override fun toggleFlashMode() {
        when (imageCapture?.flashMode) {
            ImageCapture.FLASH_MODE_OFF -> imageCapture?.flashMode = ImageCapture.FLASH_MODE_AUTO
            ImageCapture.FLASH_MODE_ON -> imageCapture?.flashMode = ImageCapture.FLASH_MODE_OFF
            ImageCapture.FLASH_MODE_AUTO -> imageCapture?.flashMode = ImageCapture.FLASH_MODE_ON
        }
        updateFlashIcon()
    }

    /**
     * Both toasts pass the string resource id directly and show the same message.
     */
    fun showErrorToast() = Toast.makeText(
            this, StringIds.something_went_wrong, Toast.LENGTH_LONG
    ).show()

    fun showUnavailableToast() = Toast.makeText(
            this, StringIds.something_went_wrong, Toast.LENGTH_LONG
    ).show()

    /**
     * Both helpers report false until the provider has loaded; hasCamera can throw
     * CameraInfoUnavailableException, which updateCameraSwitchEnabled catches.
     */
    private fun hasFrontCamera(): Boolean = cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false

    private fun hasBackCamera(): Boolean = cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false

    private fun logCaptureEvent(waitedForCountdown: Boolean) {
        AnalyticsTracker.notifyEvent(
                AnalyticsEvent.TAKE_PICTURE_MOMENT.toString(), linkedMapOf(
                        Pair(
                                AnalyticsKey.KEY_ACTION.toString(), if (waitedForCountdown) {
                            "Waited for countdown to finish"
                        } else {
                            "Pressed button to immediately take picture"
                        }
                        )
                )
        )
    }

    fun runRequest(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * Any other value, including null before the first bind, returns without touching the button.
     */
    private fun updateFlashIcon() {
        val icon = when (imageCapture?.flashMode) {
            ImageCapture.FLASH_MODE_AUTO -> DrawableIds.ic_flash_automatic_white
            ImageCapture.FLASH_MODE_OFF -> DrawableIds.ic_flash_off_white
            ImageCapture.FLASH_MODE_ON -> DrawableIds.ic_flash_on_white
            else -> return
        }
        binding.flashButton.setImageResource(icon)
    }

    /**
     * Build all the listeners and bind to lifecycle.
     */
    private fun bindCameras() {
        // A new Preview is created on each bind and connected to the PreviewView's surface.
        preview = Preview.Builder()
            .build()
            .also { it.setSurfaceProvider(binding.cameraPreview.surfaceProvider) }

        // Flash always starts OFF on each bind, and its icon says so.
        val configuration =
            ImageCapture.Builder()
                .setFlashMode(ImageCapture.FLASH_MODE_OFF)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setJpegQuality(100)
                .setResolutionSelector(
                    ResolutionSelector.Builder()
                        .setAllowedResolutionMode(ResolutionSelector.PREFER_HIGHER_RESOLUTION_OVER_CAPTURE_RATE)
                        .build()
                )
                .build()

        // Stored before binding so toggleFlashMode, the orientation listener and takePicture
        // target the use case being bound.
        imageCapture = configuration
        updateFlashIcon()

        orientationListener?.disable()
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // Maps device degrees to Surface rotations by quadrant: 90 gives ROTATION_270, 180
                // gives ROTATION_180 and 270 gives ROTATION_90, while 315 through 44 and
                // ORIENTATION_UNKNOWN (-1) give ROTATION_0.
                imageCapture?.targetRotation = when (orientation) {
                    in 45..134 -> Surface.ROTATION_270
                    in 135..224 -> Surface.ROTATION_180
                    in 225..314 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
            }
        }.also {
            it.enable()
        }

        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        // Earlier use cases are unbound before the new pair is bound; a bind failure is only
        // logged, and camera keeps its previous value.
        try {
            cameraProvider?.unbindAll()
            camera = cameraProvider?.bindToLifecycle(this, cameraSelector, preview, configuration)
        } catch (exc: Exception) {
            Logger2.log("Use case binding failed $exc")
        }
    }

    /**
     * The listener runs on the main thread once the provider is ready. The back lens is preferred,
     * the front is used otherwise, and with neither the listener throws IllegalStateException
     * before anything is bound.
     */
    private fun initCameraProvider() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            lensFacing = when {
                hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                else -> {
                    throw IllegalStateException("Back and front camera are unavailable")
                }
            }
            updateCameraSwitchEnabled()
            bindCameras()
        }, ContextCompat.getMainExecutor(this))
    }
}
