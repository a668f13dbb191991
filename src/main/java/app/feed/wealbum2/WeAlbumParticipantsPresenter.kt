package app.feed.wealbum2

import logging.Logger
import rx.scheduleCompletable
import rx.scheduleSingle
import schedulers.SchedulerProvider
import app.usecase.GetWeAlbumParticipantsUseCase
import app.usecase.LeaveWeAlbumInteractor
import f6.a_2
import f6.b_2
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum

/**
 * Presenter for a shared album's participants. Every view call uses a nullable cast, so calls are
 * skipped while no view is attached.
 */
class WeAlbumParticipantsPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val leaveWeAlbumInteractor: LeaveWeAlbumInteractor,
    private val getWeAlbumParticipantsInteractor: GetWeAlbumParticipantsUseCase,
) : BasePresenter(), WeAlbumContract
{

  private var album: FeedWeAlbum? = null


  // Each bind starts a new participants load. bindAlbum must run before onAlbumClicked or
  // leaveAlbum, because those read the album with !! and throw if it is unset.
  override fun bindAlbum(feedWeAlbum: FeedWeAlbum) {
    album = feedWeAlbum
    (view as WeAlbumView?)?.showAlbumId(feedWeAlbum.weAlbum.id)
    loadParticipants(feedWeAlbum.weAlbum.uuid)
  }


  override fun onAlbumClicked() {
    (view as WeAlbumView?)?.openAlbum(album!!.weAlbum.id)
  }


  override fun leaveAlbum() {
    val albumUuid: String = album!!.weAlbum.uuid
    // subscribe with (onError, onComplete) and keep the subscription in the presenter's disposables
    a_2.a(
        b_2.d(
            leaveWeAlbumInteractor
                .execute(LeaveWeAlbumInteractor.LeaveWeAlbumRequest(albumUuid))
                .scheduleCompletable(schedulerProvider),
            this::onLeaveError,
            this::onLeaveSuccess
        ),
        compositeDisposable
    )
  }


  // The subscription is tied to compositeDisposable, so its lifetime follows the presenter's
  // disposables.
  private fun loadParticipants(uuid: String) {
    // subscribe with (onError, onSuccess) and keep the subscription in the presenter's disposables
    a_2.a(
        b_2.g(
            getWeAlbumParticipantsInteractor
                .execute(GetWeAlbumParticipantsUseCase.Params2(uuid))
                .scheduleSingle(schedulerProvider),
            this::logLoadError,
            this::showParticipants
        ),
        compositeDisposable
    )
  }


  private fun showParticipants(participants: List<WeAlbumParticipant>) {
    (view as WeAlbumView?)?.showParticipants(participants)
  }


  private fun logLoadError(it: Throwable) {
    Logger
        .logHolder
        .error(it)
  }


  // Reads the album when the leave completes, so it reports whichever album is bound at that
  // moment.
  private fun onLeaveSuccess() {
    (view as WeAlbumView?)?.leftAlbum(album!!.weAlbum.id)
  }


  // The throwable is dropped here, and only the generic leave error is shown.
  private fun onLeaveError(it: Throwable) {
    (view as WeAlbumView?)?.showLeaveError()
  }
}
