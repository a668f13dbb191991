package app.filter

import android.graphics.Bitmap
import f6.a
import f6.g
import f6.k
import io.reactivex.rxjava3.core.Single
import mc.a_2
import nl.zalrenor.pym.AndroidApplication
import nl.zalrenor.pym.presentation.base.BasePresenter
import imaging.BitmapEncoder
import app.usecase.ImageFilterUseCase
import app.usecase.UploadPictureUseCase
import rx.applySchedulers
import schedulers.SchedulerProvider
import photofilter.NamedFilter
import photofilter.Rotation

class FilterPresenter(private val schedulerProvider: SchedulerProvider,
                      private val savePictureInteractor: UploadPictureUseCase,
                      private val getImageFiltersInteractor: ImageFilterUseCase
) : BasePresenter(), EditPicturePresenter {
    /**
     * Keeps repeated filter selections from calling showLoading again until hideProgress resets
     * it.
     */
    private var progressShown = false
    private var thumbnail: Bitmap? = null
    /**
     * Before any filter is chosen, sharePicture passes this name.
     */
    private var imageFilter: NamedFilter = NamedFilter("Original")

    private fun logLoadThumbnailError(e: Throwable) {
        a_2.a.e(e)
    }

    /**
     * The thumbnail is stored before filters load so showImageFilters can pair it with the filter
     * list.
     */
    private fun onThumbnailLoaded(thumbnail: Bitmap) {
        this.thumbnail = thumbnail
        loadImageFilters()
        showPicture()
        hideProgress()
    }

    private fun showPicture() {
        getView<EditPictureView>()?.showModifiedBitmap(AndroidApplication.instance.modifiedBitmap)
    }

    private fun loadImageFilters() {
        getImageFiltersInteractor.loadImageFilters(ImageFilterUseCase.ImageFilterRequest())
                .applySchedulers(schedulerProvider)
                .g({ logFiltersError(it) }, { showImageFilters(it) })
                .a(disposables)
    }

    private fun logFiltersError(e: Throwable) {
        a_2.a.e(e)
    }

    /**
     * Without a thumbnail the view gets no filters; only a log line is written.
     */
    private fun showImageFilters(response: List<NamedFilter>) =
            thumbnail?.let { e ->
                getView<EditPictureView>()?.setThumbnailFilters(e, response) } ?: a_2.a.d("Thumbnail is not set, this should not be the case and needs to be resolved.")


    private fun logSaveError(e: Throwable) {
        a_2.a.e(e)
    }

    private fun showProgress() {
        if (progressShown) {
            return
        }
        getView<EditPictureView>()?.showLoading()
        progressShown = true
    }

    private fun hideProgress() {
        getView<EditPictureView>()?.hideLoading()
        progressShown = false
    }

    private fun createThumbnail(size: Int): Bitmap {
        return BitmapEncoder.scaleTo(AndroidApplication.instance.modifiedBitmap, size)
    }

    /**
     * Each call adds to the shared rotation, then the filters are reloaded and the picture is
     * saved with the new angle.
     */
    override fun rotatePicture() {
        AndroidApplication.instance.rotation += Rotation.ROTATION_90.degrees
        getView<EditPictureView>()?.onRotated()
        loadImageFilters()
        savePicture()
    }

    fun savePicture() {
        val params=UploadPictureUseCase.Params2(
                AndroidApplication.instance.modifiedBitmap ,
                AndroidApplication.instance.modifiedPictureFileName ,
                AndroidApplication.instance.rotation ,
                AndroidApplication.instance.timestamp
        )
        // Only errors are handled; completion uses the default handler
        savePictureInteractor.execute(params)
                .applySchedulers(schedulerProvider)
                .k({ logSaveError(it) })
                .a(disposables)
    }

    override fun loadThumbnail(size: Int) {
        Single.p { createThumbnail(size) }
                .applySchedulers(schedulerProvider)
                .g({ logLoadThumbnailError(it) }, { onThumbnailLoaded(it) })
                .a(disposables)
    }

    override fun sharePicture() {
        getView<EditPictureView>()?.shareImage(AndroidApplication.instance.modifiedPictureFileName, imageFilter.filterName)
    }


    /**
     * The filter is stored first so sharePicture reports it even before the filtered result
     * arrives. The progress stays shown until setPicture hides it.
     */
    override fun selectFilter(imageFilter: NamedFilter) {
        this.imageFilter = imageFilter
        showProgress()
        getView<EditPictureView>()?.applyFilter(AndroidApplication.instance.currentPhoto, imageFilter)
    }

    /**
     * The filtered result replaces the shared bitmap before it is shown and saved.
     */
    override fun setPicture(bitmap: Bitmap) {
        AndroidApplication.instance.modifiedBitmap = bitmap
        showPicture()
        hideProgress()
        savePicture()
    }
}
