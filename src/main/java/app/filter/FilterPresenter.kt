/*
 * Drives the editing screen for a picture kept in the shared application object, covering
 * thumbnail loading, the filter list, filter choice, rotation, saving and sharing. loadThumbnail
 * scales the shared modified bitmap, and on success stores the thumbnail, requests the filters,
 * shows the picture and hides loading. The filter list reaches the view only once a thumbnail is
 * stored. Every subscription is added to compositeDisposable from the base presenter.
 */
package app.filter

import android.graphics.Bitmap
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import nl.zalrenor.pym.AndroidApplication
import nl.zalrenor.pym.presentation.base.BasePresenter
import imaging.BitmapEncoder
import app.usecase.ImageFilterUseCase
import app.usecase.SavePictureUseCase
import rx.applySchedulers
import schedulers.SchedulerProvider
import photofilter.NamedFilter
import photofilter.Rotation

class FilterPresenter(private val schedulerProvider: SchedulerProvider,
                      private val savePictureInteractor: SavePictureUseCase,
                      private val getImageFiltersInteractor: ImageFilterUseCase
) : BasePresenter<EditPictureView>(), EditPicturePresenter {
    /**
     * Makes showProgress act once until hideProgress clears the flag, so repeated calls do not
     * re-show loading.
     */
    private var progressShown = false
    private var thumbnail: Bitmap? = null
    /**
     * sharePicture reports this name until selectFilter replaces it.
     */
    private var imageFilter: NamedFilter = NamedFilter("Original")

    private fun logLoadThumbnailError(e: Throwable) {
        Timber.e(e)
    }

    private fun onThumbnailLoaded(thumbnail: Bitmap) {
        // Stored before the filter request starts, so showImageFilters can find it when the result
        // arrives.
        this.thumbnail = thumbnail
        loadImageFilters()
        showPicture()
        hideProgress()
    }

    private fun showPicture() {
        view?.showPicture(AndroidApplication.instance.modifiedBitmap)
    }

    private fun loadImageFilters() {
        getImageFiltersInteractor.loadImageFilters(ImageFilterUseCase.ImageFilterRequest())
                .applySchedulers(schedulerProvider)
                .subscribeBy({ logFiltersError(it) }, { showImageFilters(it) })
                .addTo(compositeDisposable)
    }

    private fun logFiltersError(e: Throwable) {
        Timber.e(e)
    }

    /**
     * With no thumbnail the filters are dropped and only a debug message is logged.
     */
    private fun showImageFilters(response: List<NamedFilter>) =
            thumbnail?.let { e ->
                view?.showFilters(e, response) } ?: Timber.d("Thumbnail is not set, this should not be the case and needs to be resolved.")


    private fun logSaveError(e: Throwable) {
        Timber.e(e)
    }

    private fun showProgress() {
        if (progressShown) {
            return
        }
        view?.showLoading()
        progressShown = true
    }

    private fun hideProgress() {
        view?.hideLoading()
        progressShown = false
    }

    private fun createThumbnail(size: Int): Bitmap {
        return BitmapEncoder.scaleTo(AndroidApplication.instance.modifiedBitmap, size)
    }

    override fun rotatePicture() {
        // Each call adds ROTATION_90's degrees to the shared rotation, then refreshes filters and
        // saves.
        AndroidApplication.instance.rotation += Rotation.ROTATION_90.degrees
        view?.applyRotation()
        loadImageFilters()
        savePicture()
    }

    fun savePicture() {
        // Rotation is passed through toInt, so any fractional part is truncated.
        val params=SavePictureUseCase.Params(
                AndroidApplication.instance.modifiedBitmap ,
                AndroidApplication.instance.modifiedPictureFileName ,
                AndroidApplication.instance.rotation.toInt() ,
                AndroidApplication.instance.timestamp
        )
        // Only errors are handled; completion uses the default handler
        savePictureInteractor.execute(params)
                .applySchedulers(schedulerProvider)
                .subscribeBy(onError = { logSaveError(it) })
                .addTo(compositeDisposable)
    }

    override fun loadThumbnail(size: Int) {
        // fromCallable runs the scaling inside the stream, so a thrown exception reaches
        // logLoadThumbnailError.
        Single.fromCallable { createThumbnail(size) }
                .applySchedulers(schedulerProvider)
                .subscribeBy({ logLoadThumbnailError(it) }, { onThumbnailLoaded(it) })
                .addTo(compositeDisposable)
    }

    override fun sharePicture() {
        view?.openUploadScreen(AndroidApplication.instance.modifiedPictureFileName, imageFilter.filterName)
    }


    /**
     * Only the chosen filter is recorded here; the shown picture and the save change only when
     * setPicture runs.
     */
    override fun selectFilter(imageFilter: NamedFilter) {
        this.imageFilter = imageFilter
        showProgress()
        view?.showFilteredPicture(AndroidApplication.instance.currentPhoto, imageFilter)
    }

    /**
     * Replaces the shared modified bitmap, then shows it, clears loading and saves it.
     */
    override fun setPicture(bitmap: Bitmap) {
        AndroidApplication.instance.modifiedBitmap = bitmap
        showPicture()
        hideProgress()
        savePicture()
    }
}
