package la

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.camera.core.ImageProxy
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import rx.subscribeCompletableBy
import java.io.ByteArrayOutputStream
import java.util.UUID
import logging.Logger
import nl.zalrenor.pym.AndroidApplication
import nl.zalrenor.pym.presentation.base.BasePresenter
import oa.GuidUtils
import app.usecase.GetSettingsUseCase
import app.usecase.UploadPictureUseCase
import rx.applyCompletableSchedulers
import rx.applySchedulers
import schedulers.SchedulerProvider

class TakePicturePresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val savePictureInteractor: UploadPictureUseCase,
    private val unsetIsPicYourMomentInteractor: GetSettingsUseCase
) : BasePresenter<TakePictureView>(), TakePicturePresenter {

    private var saving: Boolean = false
    private var timerStarted: Boolean = false
    private var captureRequested: Boolean = false

    override fun onBitmapCaptured(image: Bitmap) {
        storeBitmap(image)

        // Set only after storing, as the upload starts; from then on shutter presses are ignored.
        saving = true

        // Params are read back from the application singleton, so storeBitmap must have filled it
        // first.
        savePictureInteractor.execute(
                UploadPictureUseCase.Params(
                        bitmap = AndroidApplication.get().bitmap,
                        fileName = AndroidApplication.get().fileName,
                        rotation = AndroidApplication.get().rotation,
                        timestamp = AndroidApplication.get().timestamp
                )
        ).applySchedulers(schedulerProvider)
            .subscribeBy(
                    { throwable -> logSaveError(throwable) },
                    { pictureMomentId -> notifyPictureSaved(pictureMomentId) }
            )
            .addTo(disposables)
    }

    private fun storeBitmap(bitmap: Bitmap) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Quality 90 JPEG bytes are kept alongside the bitmap itself.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)

        val timestamp = System.currentTimeMillis()

        var fileName: String = UUID.randomUUID().toString()
        // Falls back to the raw UUID when getGuid returns null; the result looks like
        // "<guid>_1700000000000.jpg".
        fileName = GuidUtils.getGuid(fileName) ?: fileName
        val jpgFileName = fileName + '_'.toString() + timestamp.toString() + ".jpg"

        // Cleared first so no field from an earlier capture survives.
        AndroidApplication.reset()
        AndroidApplication.get().bytes = byteArrayOutputStream.toByteArray()
        AndroidApplication.get().bitmap = bitmap
        // A captured bitmap is stored with rotation 0, while the ImageProxy path keeps the frame's
        // rotationDegrees.
        AndroidApplication.get().rotation = 0
        AndroidApplication.get().timestamp = timestamp
        AndroidApplication.get().fileName = jpgFileName
    }

    override fun onDetach() {
        super.onDetach()
        view?.releaseCamera()
    }

    /**
     * Once capture is requested, a press only re-shows the countdown until saving starts, and does
     * nothing after that.
     */
    override fun onShutterPressed() {
        if (captureRequested && !saving) {
            view?.setCountdownVisible()
            return
        } else if (captureRequested && saving) {
            // do nothing
            return
        }

        // The first press starts the countdown and a second press captures at once.
        if (!timerStarted) {
            timerStarted = true
            view?.startCountdown(MOMENT_VISIBILITY_PERIOD)
        } else {
            // take picture manually
            view?.capturePicture()
        }
    }

    override fun onCaptureRequested() {
        captureRequested = true

        view?.setCountdownVisible()
    }

    private fun logSaveError(throwable: Throwable) {
        Logger.error(throwable)
    }

    private fun notifyPictureSaved(pictureMomentId: String) {
        view?.onPictureSaved()
    }

    override fun onPreviewShown() {
        view?.showPreview()
    }

    override fun onCameraClosed() {
        view?.finishScreen()
    }

    /**
     * Unchecking does nothing, and failures go to the same error log as save errors.
     */
    override fun onCountdownEnabled(checked: Boolean) {
        if (checked) {
            unsetIsPicYourMomentInteractor.execute(GetSettingsUseCase.Params())
                .applyCompletableSchedulers(schedulerProvider)
                .subscribeCompletableBy(
                        { throwable -> logSaveError(throwable) }
                )
                .addTo(disposables)
        }
    }

    override fun onImageCaptured(image: ImageProxy) {
        storeImageProxy(image)
        saving = true

        savePictureInteractor.execute(
                UploadPictureUseCase.Params(
                        bitmap = AndroidApplication.get().bitmap,
                        fileName = AndroidApplication.get().fileName,
                        rotation = AndroidApplication.get().rotation,
                        timestamp = AndroidApplication.get().timestamp
                )
        )
            .applySchedulers(schedulerProvider)
            .subscribeBy(
                    { throwable -> logSaveError(throwable) },
                    { pictureMomentId -> notifyPictureSaved(pictureMomentId) }
            )
            .addTo(disposables)
    }

    private fun storeImageProxy(image: ImageProxy) {
        val buffer = image.planes[0].buffer
        // Rewound so the copy starts at position 0.
        buffer.rewind()
        val bytes = ByteArray(buffer.capacity())
        buffer.get(bytes)
        // decodeByteArray yields null if the bytes do not decode.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        // Closed once the bytes are copied, releasing the frame back to the camera.
        image.close()

        val timestamp = System.currentTimeMillis()

        var fileName: String = UUID.randomUUID().toString()
        fileName = GuidUtils.getGuid(fileName) ?: fileName
        val jpgFileName = fileName + '_'.toString() + timestamp.toString() + ".jpg"

        AndroidApplication.reset()
        AndroidApplication.get().bytes = bytes
        AndroidApplication.get().bitmap = bitmap
        AndroidApplication.get().rotation = image.imageInfo.rotationDegrees
        AndroidApplication.get().timestamp = timestamp
        AndroidApplication.get().fileName = jpgFileName
    }

    companion object {
        /**
         * 5 * 1000 = 5000, passed to startCountdown as the countdown length.
         */
        private const val MOMENT_VISIBILITY_PERIOD = (5 * 1000).toLong()
    }
}
