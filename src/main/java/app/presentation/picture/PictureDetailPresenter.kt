package app.presentation.picture

import rx.RxSchedulers
import schedulers.SchedulerProvider
import app.usecase.AlbumPictureLinkUseCase
import f6.a_2
import f6.b_2
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.detail_picture.viewmodel.PictureDetailViewModel
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum

class PictureDetailPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val removeWeAlbumPictureInteractor: AlbumPictureLinkUseCase
) : BasePresenter<PictureDetailView>(),
    PictureDetailContract.Presenter {

    private var feedWeAlbum: FeedWeAlbum? = null
    private var pictureDetailViewModel: PictureDetailViewModel? = null

    /**
     * Sets whether removal is enabled. With no album it is disabled. With an album but no picture,
     * only the album creator may remove. With both, the creator or an editable picture allows it.
     */
    private fun updateFavoriteState() {
        val weAlbum = feedWeAlbum
        val picture = pictureDetailViewModel
        if (weAlbum == null) {
            view?.setRemoveEnabled(false)
        } else {
            if (picture == null) {
                view?.setRemoveEnabled(weAlbum.weAlbum.isCreator)
            } else {
                val canRemove = weAlbum.weAlbum.isCreator || picture.isEditable
                view?.setRemoveEnabled(canRemove)
            }
        }
    }

    /**
     * The throwable is not passed on, so the view only gets a generic error.
     */
    private fun onError(throwable: Throwable) {
        view?.showRemoveError()
    }

    private fun onComplete() {
        view?.onPictureRemoved()
    }

    /**
     * Shows or hides the caption. With no view model yet, the view is left unchanged.
     */
    private fun updateVideoUrl() {
        pictureDetailViewModel?.let {
            val url = it.caption
            if (url != null) {
                view?.showCaption(url)
            } else {
                view?.hideCaption()
            }
        }
    }

    //region Implements PictureDetailContract.Presenter

    override fun onWeAlbumLoaded(feedWeAlbum: FeedWeAlbum) {
        // Both callbacks refresh both states, so whichever of album and view model arrives last
        // decides what the view shows.
        this.feedWeAlbum = feedWeAlbum
        updateFavoriteState()
        updateVideoUrl()
    }

    override fun onViewModelChanged(currentViewModel: PictureDetailViewModel) {
        this.pictureDetailViewModel = currentViewModel
        updateFavoriteState()
        updateVideoUrl()
    }

    override fun removePicture(model: PictureDetailViewModel?) {
        val pictureUuid = model?.id
        val weAlbumUuid = feedWeAlbum?.weAlbum?.uuid

        // Without a picture id or album uuid the call does nothing, and the view gets no callback.
        if (pictureUuid != null && weAlbumUuid != null) {
            // The subscription joins disposables. Failure ends in showRemoveError and success in
            // onPictureRemoved.
            a_2.a(
                b_2.d(
                    RxSchedulers.applySchedulers(
                        removeWeAlbumPictureInteractor
                            .execute(AlbumPictureLinkUseCase.RequestValues(weAlbumUuid, pictureUuid)),
                        schedulerProvider
                    ),
                    { throwable -> onError(throwable) },
                    { onComplete() }
                ),
                disposables
            )
        }
    }

    //endregion

}
