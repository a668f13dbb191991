/*
 * Runs the take-picture screen. Each preview stream starts or resumes a countdown, and a captured
 * frame or a picked bitmap is written into shared picture state on AndroidApplication. That state
 * is then saved through SavePictureUseCase, and success leads to the edit screen. The flags
 * timerStarted, captureRequested and saving decide what a new preview stream does. Both save paths
 * store first and then build the save parameters from the stored state, so storing must come
 * first, and every subscription joins compositeDisposable.
 */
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
import app.usecase.UnsetPicYourMomentUseCase
import app.usecase.SavePictureUseCase
import rx.applyCompletableSchedulers
import rx.applySchedulers
import schedulers.SchedulerProvider

class TakePicturePresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val savePictureInteractor: SavePictureUseCase,
    private val unsetIsPicYourMomentInteractor: UnsetPicYourMomentUseCase
) : BasePresenter<TakePictureView>(), TakePicturePresenter {

    /**
     * Set true by either save path, and nothing in this class sets it back, so once the first save
     * starts, preview streams are ignored.
     */
    private var saving: Boolean = false
    private var timerStarted: Boolean = false
    /**
     * Set by onCaptureRequested and never cleared here; once set, onPreviewStreaming no longer
     * starts a new countdown.
     */
    private var captureRequested: Boolean = false

    override fun onPicturePicked(image: Bitmap) {
        storeBitmap(image)

        // Set only after storing, as the upload starts; from then on new streams are ignored.
        saving = true

        // The parameters are read back from the state storeBitmap just wrote, so a picked picture
        // is saved with rotation 0.
        savePictureInteractor.execute(
                SavePictureUseCase.Params(
                        bitmap = AndroidApplication.get().modifiedBitmap,
                        fileName = AndroidApplication.get().modifiedPictureFileName,
                        rotation = AndroidApplication.get().rotation.toInt(),
                        timestamp = AndroidApplication.get().timestamp
                )
        ).applySchedulers(schedulerProvider)
            .subscribeBy(
                    { throwable -> logSaveError(throwable) },
                    { pictureMomentId -> notifyPictureSaved(pictureMomentId) }
            )
            .addTo(compositeDisposable)
    }

    private fun storeBitmap(bitmap: Bitmap) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // The JPEG at quality 90 becomes currentPhoto, while the uncompressed bitmap is kept as
        // modifiedBitmap and is what gets saved.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)

        val timestamp = System.currentTimeMillis()

        // The result looks like "<uuid>_1700000000000.jpg".
        val fileName: String = UUID.randomUUID().toString()
        val jpgFileName = fileName + '_'.toString() + timestamp.toString() + ".jpg"

        AndroidApplication.reset()
        AndroidApplication.get().currentPhoto = byteArrayOutputStream.toByteArray()
        AndroidApplication.get().modifiedBitmap = bitmap
        AndroidApplication.get().rotation = 0f
        AndroidApplication.get().timestamp = timestamp
        AndroidApplication.get().modifiedPictureFileName = jpgFileName
    }

    override fun onDetach() {
        detachView()
    }

    /**
     * Once capture is requested, a new stream only resumes the countdown until saving starts, and
     * does nothing after that.
     */
    override fun onPreviewStreaming() {
        // For example, a stream after capture but before onImageCaptured resumes the countdown,
        // and one after saving began returns at once.
        if (captureRequested && !saving) {
            view?.resumeCountdown()
            return
        } else if (captureRequested && saving) {
            // do nothing
            return
        }

        // The first stream starts the countdown; a later one, back from a pause or a lens switch
        // that stopped it, resumes it.
        if (!timerStarted) {
            timerStarted = true
            view?.startCountdown(MOMENT_VISIBILITY_PERIOD)
        } else {
            view?.resumeCountdown()
        }
    }

    override fun onCaptureRequested() {
        // Set before takePicture so any stream from here on takes the capture branch of
        // onPreviewStreaming.
        captureRequested = true

        view?.takePicture(true)
    }

    private fun logSaveError(throwable: Throwable) {
        Logger.error(throwable)
    }

    private fun notifyPictureSaved(pictureMomentId: String) {
        // With no view attached, the safe call drops the navigation.
        view?.navigateToEditPicture()
    }

    override fun onFlashClicked() {
        view?.toggleFlashMode()
    }

    override fun onSwitchCameraClicked() {
        view?.switchCamera()
    }

    /**
     * False does nothing, and failures go to the same error log as save errors.
     */
    override fun unsetIsPicYourMoment(unset: Boolean) {
        if (unset) {
            unsetIsPicYourMomentInteractor.execute(UnsetPicYourMomentUseCase.Params())
                .applyCompletableSchedulers(schedulerProvider)
                .subscribeCompletableBy(
                        { throwable -> logSaveError(throwable) }
                )
                .addTo(compositeDisposable)
        }
    }

    override fun onImageCaptured(image: ImageProxy) {
        // storeImageProxy closes the image, so it must not be touched after this call.
        storeImageProxy(image)
        saving = true

        savePictureInteractor.execute(
                SavePictureUseCase.Params(
                        bitmap = AndroidApplication.get().modifiedBitmap,
                        fileName = AndroidApplication.get().modifiedPictureFileName,
                        rotation = AndroidApplication.get().rotation.toInt(),
                        timestamp = AndroidApplication.get().timestamp
                )
        )
            .applySchedulers(schedulerProvider)
            .subscribeBy(
                    { throwable -> logSaveError(throwable) },
                    { pictureMomentId -> notifyPictureSaved(pictureMomentId) }
            )
            .addTo(compositeDisposable)
    }

    private fun storeImageProxy(image: ImageProxy) {
        // rewind sets the position to 0 so get copies from the start, and the array is sized by
        // the buffer's capacity.
        val buffer = image.planes[0].buffer
        buffer.rewind()
        val bytes = ByteArray(buffer.capacity())
        buffer.get(bytes)
        // If the bytes don't decode, this is null and the !! below throws, after reset and
        // currentPhoto have already run.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        image.close()

        val timestamp = System.currentTimeMillis()

        val fileName: String = UUID.randomUUID().toString()
        val jpgFileName = fileName + '_'.toString() + timestamp.toString() + ".jpg"

        AndroidApplication.reset()
        // Unlike the picked path, the captured bytes are stored as they are, not re-encoded.
        AndroidApplication.get().currentPhoto = bytes
        AndroidApplication.get().modifiedBitmap = bitmap!!
        // A frame reported at 90 degrees is stored as 90f and sent to the save as 90.
        AndroidApplication.get().rotation = image.imageInfo.rotationDegrees.toFloat()
        AndroidApplication.get().timestamp = timestamp
        AndroidApplication.get().modifiedPictureFileName = jpgFileName
    }

    companion object {
        /**
         * 5 * 1000 gives 5000, the length handed to startCountdown.
         */
        private const val MOMENT_VISIBILITY_PERIOD = (5 * 1000).toLong()
    }
}
