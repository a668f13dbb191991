/*
 * Keeps the latest album and picture view model and redraws delete visibility and subtitle
 * whenever either one arrives, so the two callbacks may come in any order. removePicture sends a
 * removal for the given picture in the loaded album and, on completion, asks the view to finish.
 */
package app.presentation.picture

import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import rx.applySchedulers
import schedulers.SchedulerProvider
import app.usecase.AlbumPictureRemoveUseCase
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum

class PictureDetailPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val removeWeAlbumPictureInteractor: AlbumPictureRemoveUseCase
) : BasePresenter<PictureDetailView>(),
    PictureDetailContract.Presenter {

    private var feedWeAlbum: FeedWeAlbum? = null
    private var pictureDetailViewModel: PictureDetailViewModel? = null

    /**
     * With no album, delete is hidden. With an album but no picture, it follows isCreator. With
     * both, either flag shows it, so a non-creator viewing an editable picture still sees delete.
     */
    private fun updateDeleteVisible() {
        val weAlbum = feedWeAlbum
        val picture = pictureDetailViewModel
        if (weAlbum == null) {
            view?.setDeleteVisible(false)
        } else {
            if (picture == null) {
                view?.setDeleteVisible(weAlbum.weAlbum.isCreator)
            } else {
                val canRemove = weAlbum.weAlbum.isCreator || picture.editable
                view?.setDeleteVisible(canRemove)
            }
        }
    }

    /**
     * The throwable is dropped, and the view only gets showError.
     */
    private fun onError(throwable: Throwable) {
        view?.showError()
    }

    private fun onComplete() {
        view?.finishWithIndex()
    }

    /**
     * Does nothing until a view model arrives, and a null caption falls back to the default
     * subtitle.
     */
    private fun updateSubtitle() {
        pictureDetailViewModel?.let {
            val caption = it.caption
            if (caption != null) {
                view?.showSubtitle(caption)
            } else {
                view?.showDefaultSubtitle()
            }
        }
    }

    //region Implements PictureDetailContract.Presenter

    override fun onWeAlbumLoaded(feedWeAlbum: FeedWeAlbum) {
        this.feedWeAlbum = feedWeAlbum
        updateDeleteVisible()
        updateSubtitle()
    }

    override fun onViewModelChanged(currentViewModel: PictureDetailViewModel) {
        this.pictureDetailViewModel = currentViewModel
        updateDeleteVisible()
        updateSubtitle()
    }

    /**
     * Uses the passed model, not the stored one. If its id or the album's uuid is missing, nothing
     * is sent and the view gets no callback.
     */
    override fun removePicture(model: PictureDetailViewModel?) {
        val pictureUuid = model?.id
        val weAlbumUuid = feedWeAlbum?.weAlbum?.uuid

        if (pictureUuid != null && weAlbumUuid != null) {
            // The subscription joins disposables. Failure ends in showError and success in
            // finishWithIndex.
            removeWeAlbumPictureInteractor
                .execute(AlbumPictureRemoveUseCase.RequestValues(weAlbumUuid, pictureUuid))
                .applySchedulers(schedulerProvider)
                .subscribeBy(onError = { throwable -> onError(throwable) }, onComplete = { onComplete() })
                .addTo(disposables())
        }
    }

    //endregion

}
