package feed.view

import app.usecase.GetAlbumPicturesUseCase
import app.usecase.GetWeAlbumParticipantsUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger as Logger2
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.domain.model.WeAlbumPicture
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import rx.applySchedulers
import schedulers.SchedulerProvider

/**
 * Most overrides dereference feedWeAlbum with !!, so showAlbum must be called first or they throw
 * NullPointerException.
 */
class WeAlbumPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val getWeAlbumParticipantsInteractor: GetWeAlbumParticipantsUseCase,
    private val getWeAlbumImagesInteractor: GetAlbumPicturesUseCase
) : BasePresenter<FeedWeListView>(), FeedWeView {
    private var feedWeAlbum: FeedWeAlbum? = null
    /**
     * Allows only one picture request in flight. Both the success and error paths clear it.
     */
    private var _loading = false

    private fun logError(throwable: Throwable) {
        Logger2.e(throwable)
    }

    override fun showErrorMessage(albumName: String) {
        view?.showSnackbar(albumName)
    }

    override fun hideLoading() {
        // hideLoading loads with lastPosition true and hideEmptyState with false. The flag also
        // picks the view method in showPictures.
        loadPictures(feedWeAlbum!!.weAlbum.uuid, true)
    }

    override fun showInfoMessage(albumName: String) {
        view?.showUsername(albumName)
    }

    override fun showEmptyState() {
        view?.showAlbumShare(this.feedWeAlbum!!)
    }

    override fun onRefreshComplete() {
        view?.onAlbumsLoaded()
    }

    override fun showNoConnection() {
        val feedAlbum = feedWeAlbum!!
        // Checked in order: a non-owner sees the update, an owner that is not isMine loads the
        // owner name, and otherwise loading is shown.
        if (!feedAlbum.weAlbum.locked) {
            view?.showAlbumUpdate(feedAlbum)
        } else if (!feedAlbum.weAlbum.isCreator) {
            loadOwnerName(feedAlbum.weAlbum.uuid)
        } else {
            view?.showAlbumsLoading()
        }
    }

    override fun showProgress() {
        view?.showOrderDialog(
            this.feedWeAlbum!!.weAlbum.uuid,
            this.feedWeAlbum!!.weAlbum.signature,
            this.feedWeAlbum!!.weAlbum.name
        )
    }

    override fun showAlbum(album: FeedWeAlbum) {
        feedWeAlbum = album
        if (album.weAlbum.isCreator) {
            view?.onPullRefresh()
        } else {
            view?.showEmptyAlbums()
        }

        // The null list gives the view the owner uid at once. The async participant result later
        // replaces it with the loaded list.
        loadParticipants(album.weAlbum.uuid)
        view?.showAlbumDetails(album.weAlbum.name, null)

        hideLoading()
    }

    override fun showAlbumCount(position: Int) {
        view?.showAlbumPosition(feedWeAlbum!!, position)
    }

    override fun hideEmptyState() {
        loadPictures(feedWeAlbum!!.weAlbum.uuid, false)
    }

    override fun onLoadMore() {
        if (feedWeAlbum!!.weAlbum.isCreator) {
            view?.removeAlbum(feedWeAlbum!!)
        } else {
            view?.showAlbumDetail(feedWeAlbum!!)
        }
    }

    override fun clearAlbums() {
        view?.hideAlbums()
    }

    private fun showOwnerName(participants: List<WeAlbumParticipant>) {
        // Takes the last creator with a non-null userName. With no such entry, such as an empty
        // list, it falls back to "Unknown".
        val ownerName = participants.filter { it.isCreatorFlag }.mapNotNull { it.userName }.lastOrNull() ?: "Unknown"
        view?.showTitle(ownerName)
    }

    private fun loadParticipants(albumId: String) {
        getWeAlbumParticipantsInteractor.execute(GetWeAlbumParticipantsUseCase.Params(albumId)).applySchedulers(schedulerProvider)
                .subscribeBy(onError = ::logParticipantsError, onSuccess = ::showParticipants).addTo(disposables())
    }

    private fun logParticipantsError(throwable: Throwable) {
        Logger2.e(throwable)
    }

    private fun showParticipants(participants: List<WeAlbumParticipant>) {
        view?.showAlbumDetails(feedWeAlbum!!.weAlbum.name, participants)
    }

    private fun loadPictures(albumId: String, lastPosition: Boolean) {
        // A call made while loading is dropped, not queued, even when lastPosition differs.
        if (_loading) {
            return
        }

        _loading = true

        getWeAlbumImagesInteractor.execute(GetAlbumPicturesUseCase.Params(albumId, lastPosition)).applySchedulers(schedulerProvider)
                .subscribeBy(onError = ::onPicturesError, onSuccess = { p -> showPictures(lastPosition, p) }).addTo(disposables())
    }

    private fun onPicturesError(throwable: Throwable) {
        Logger2.e(throwable)
        // Reset so that a later call can retry.
        _loading = false
    }

    private fun showPictures(lastPosition: Boolean, weAlbumPictures: List<WeAlbumPicture>) {
        if (lastPosition) {
            view?.showAlbums(weAlbumPictures)
        } else {
            view?.showFilteredAlbums(weAlbumPictures)
        }
        _loading = false
    }

    private fun loadOwnerName(albumId: String) {
        getWeAlbumParticipantsInteractor.execute(GetWeAlbumParticipantsUseCase.Params(albumId)).applySchedulers(schedulerProvider)
                .subscribeBy(onError = ::logError, onSuccess = ::showOwnerName).addTo(disposables())
    }

}
