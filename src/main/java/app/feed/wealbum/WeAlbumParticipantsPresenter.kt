/*
 * Drives the participants screen of a shared album. bindAlbum stores the album, shows its title
 * and starts an asynchronous participant load whose result is handed to the view. onAlbumClicked
 * asks the view for a confirmation dialog, and leaveAlbum runs the leave request, then returns the
 * album name on success or reports failure. The stored album is read with !! by onAlbumClicked,
 * leaveAlbum and onLeaveSuccess, so bindAlbum must run before them. Both subscriptions are kept in
 * the base presenter's compositeDisposable.
 */
package app.feed.wealbum

import logging.Logger
import rx.scheduleCompletable
import rx.scheduleSingle
import schedulers.SchedulerProvider
import app.usecase.GetWeAlbumParticipantsUseCase
import app.usecase.LeaveWeAlbumInteractor
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum

/**
 * Presenter for a shared album's participants. View calls are skipped while no view is attached.
 */
class WeAlbumParticipantsPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val leaveWeAlbumInteractor: LeaveWeAlbumInteractor,
    private val getWeAlbumParticipantsInteractor: GetWeAlbumParticipantsUseCase,
) : BasePresenter<WeAlbumParticipantsView>(), WeAlbumParticipantsContract
{

  // Set only by bindAlbum and stays null until then.
  private var album: FeedWeAlbum? = null


  override fun bindAlbum(feedWeAlbum: FeedWeAlbum) {
    album = feedWeAlbum
    view?.showAlbumTitle(feedWeAlbum.weAlbum.name)
    loadParticipants(feedWeAlbum.weAlbum.uuid)
  }


  override fun onAlbumClicked() {
    view?.showDeleteDialog(album!!.weAlbum.name)
  }


  override fun leaveAlbum() {
    val albumUuid: String = album!!.weAlbum.uuid
    // subscribe with (onError, onComplete) and keep the subscription in the presenter's disposables
    leaveWeAlbumInteractor
        .execute(LeaveWeAlbumInteractor.LeaveWeAlbumRequest(albumUuid))
        .scheduleCompletable(schedulerProvider)
        .subscribeBy(onError = this::onLeaveError, onComplete = this::onLeaveSuccess)
        .addTo(compositeDisposable)
  }


  private fun loadParticipants(uuid: String) {
    // subscribe with (onError, onSuccess) and keep the subscription in the presenter's disposables
    getWeAlbumParticipantsInteractor
        .execute(GetWeAlbumParticipantsUseCase.Params(uuid))
        .scheduleSingle(schedulerProvider)
        .subscribeBy(onError = this::logLoadError, onSuccess = this::showParticipants)
        .addTo(compositeDisposable)
  }


  private fun showParticipants(participants: List<WeAlbumParticipant>) {
    view?.showParticipants(participants)
  }


  // A failed load is only logged, so the view keeps whatever list it showed before.
  private fun logLoadError(it: Throwable) {
    Logger.error(it)
  }


  private fun onLeaveSuccess() {
    // Reads the album stored when the leave completes, not when leaveAlbum was called.
    view?.returnAlbumName(album!!.weAlbum.name)
  }


  // The error itself is dropped, and the view gets only a generic failure call.
  private fun onLeaveError(it: Throwable) {
    view?.showDeleteFailed()
  }
}
