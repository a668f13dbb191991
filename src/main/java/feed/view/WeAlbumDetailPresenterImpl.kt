/*
 * Runs a shared album detail screen. showAlbum stores the album, shows or hides the share button,
 * loads the participants and asks for the first page of pictures. Nearly every other action reads
 * feedWeAlbum with !!, so showAlbum must run first or those actions throw NullPointerException.
 * Pictures are fetched in pages through the use case's firstPage flag, and _loading keeps two
 * picture requests from running at once. Every subscription is added to disposables(), and results
 * reach the view through null-safe calls, so nothing is shown while no view is attached.
 */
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

class WeAlbumDetailPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val getWeAlbumParticipantsInteractor: GetWeAlbumParticipantsUseCase,
    private val getWeAlbumImagesInteractor: GetAlbumPicturesUseCase
) : BasePresenter<WeAlbumDetailView>(), WeAlbumDetailPresenter {
    /**
     * Set only in showAlbum and null before that.
     */
    private var feedWeAlbum: FeedWeAlbum? = null
    /**
     * True from the start of a picture request until its success or error callback clears it.
     */
    private var _loading = false

    private fun logError(throwable: Throwable) {
        Logger2.e(throwable)
    }

    override fun albumDeleted(albumName: String) {
        view?.finishAlbumDeleted(albumName)
    }

    override fun refreshPictures() {
        // refreshPictures loads with firstPage true and loadMorePictures with false. The flag also
        // picks the view method in showPictures.
        loadPictures(feedWeAlbum!!.weAlbum.uuid, true)
    }

    override fun albumLeft(albumName: String) {
        view?.finishAlbumLeft(albumName)
    }

    override fun orderAlbum() {
        view?.openOrder(this.feedWeAlbum!!)
    }

    override fun onPicturesAdded() {
        view?.showPicturesAddedMessage()
    }

    override fun addPictures() {
        val feedAlbum = feedWeAlbum!!
        // Unlocked albums open the picker. Locked albums tell a non-creator who the owner is and
        // show the creator the locked dialog.
        if (!feedAlbum.weAlbum.locked) {
            view?.openAddPictures(feedAlbum)
        } else if (!feedAlbum.weAlbum.isCreator) {
            // The owner's name is not stored on the album, so a separate participants request
            // fetches it.
            loadOwnerName(feedAlbum.weAlbum.uuid)
        } else {
            view?.showUploadsLockedDialog()
        }
    }

    override fun shareAlbum() {
        view?.shareAlbumLink(
            this.feedWeAlbum!!.weAlbum.uuid,
            this.feedWeAlbum!!.weAlbum.signature,
            this.feedWeAlbum!!.weAlbum.name
        )
    }

    override fun showAlbum(album: FeedWeAlbum) {
        feedWeAlbum = album
        if (album.weAlbum.isCreator) {
            view?.showShareButton()
        } else {
            view?.hideShareButton()
        }

        loadParticipants(album.weAlbum.uuid)
        // Details are shown at once with null participants, and showParticipants shows them again
        // when the list arrives.
        view?.showAlbumDetails(album.weAlbum.name, null)

        // feedWeAlbum is assigned above, before this call, because refreshPictures reads it.
        refreshPictures()
    }

    override fun onPictureClicked(position: Int) {
        view?.openPictureDetail(feedWeAlbum!!, position)
    }

    override fun loadMorePictures() {
        loadPictures(feedWeAlbum!!.weAlbum.uuid, false)
    }

    override fun openAlbumOptions() {
        // Creators get the album settings and everyone else gets the participant list.
        if (feedWeAlbum!!.weAlbum.isCreator) {
            view?.openAlbumSettings(feedWeAlbum!!)
        } else {
            view?.openParticipants(feedWeAlbum!!)
        }
    }

    override fun onOrderFinished() {
        view?.showOrderedMessage()
    }

    private fun showOwnerName(participants: List<WeAlbumParticipant>) {
        // The last creator with a non-null name wins. For creators named "Ann" and null, the name
        // is "Ann". With no named creator, the name is "Unknown".
        val ownerName = participants.filter { it.isCreatorFlag }.mapNotNull { it.userName }.lastOrNull() ?: "Unknown"
        view?.showOnlyOwnerCanAdd(ownerName)
    }

    private fun loadParticipants(albumId: String) {
        // On error the failure is only logged, and the details keep the null participants.
        getWeAlbumParticipantsInteractor.execute(GetWeAlbumParticipantsUseCase.Params(albumId)).applySchedulers(schedulerProvider)
                .subscribeBy(onError = ::logParticipantsError, onSuccess = ::showParticipants).addTo(disposables())
    }

    private fun logParticipantsError(throwable: Throwable) {
        Logger2.e(throwable)
    }

    private fun showParticipants(participants: List<WeAlbumParticipant>) {
        view?.showAlbumDetails(feedWeAlbum!!.weAlbum.name, participants)
    }

    private fun loadPictures(albumId: String, firstPage: Boolean) {
        // A call made while loading is dropped, not queued, even when firstPage differs.
        if (_loading) {
            return
        }

        _loading = true

        getWeAlbumImagesInteractor.execute(GetAlbumPicturesUseCase.Params(albumId, firstPage)).applySchedulers(schedulerProvider)
                .subscribeBy(onError = ::onPicturesError, onSuccess = { p -> showPictures(firstPage, p) }).addTo(disposables())
    }

    private fun onPicturesError(throwable: Throwable) {
        Logger2.e(throwable)
        // Clearing the flag on error lets a later refresh or load-more run. Without it, paging
        // would stop for good.
        _loading = false
    }

    private fun showPictures(firstPage: Boolean, weAlbumPictures: List<WeAlbumPicture>) {
        if (firstPage) {
            view?.showPictures(weAlbumPictures)
        } else {
            view?.showMorePictures(weAlbumPictures)
        }
        // The flag is cleared only after the view has the pictures.
        _loading = false
    }

    private fun loadOwnerName(albumId: String) {
        getWeAlbumParticipantsInteractor.execute(GetWeAlbumParticipantsUseCase.Params(albumId)).applySchedulers(schedulerProvider)
                .subscribeBy(onError = ::logError, onSuccess = ::showOwnerName).addTo(disposables())
    }

}
