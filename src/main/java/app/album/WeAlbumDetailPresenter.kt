/*
 * Drives the detail screen of a shared album. bindAlbum stores the album, pushes its name and lock
 * state to the view and starts a participant load; the other actions send a rename, delete,
 * participant removal or lock change through use cases. Each request is an Rx stream given its
 * threads by applySingle or applyCompletable with the scheduler provider, and its subscription is
 * added to the disposables container from BasePresenter. Results come back to private callbacks
 * that update a nullable view, so view calls are skipped when no view is attached.
 * toggleUploadPicture, removeParticipant, deleteAlbum and promptRenameAlbum read currentAlbum with
 * !!, so bindAlbum must run before them.
 */
package app.album

import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.domain.model.WeAlbumParticipant
import nl.zalrenor.pym.presentation.base.BasePresenter
import nl.zalrenor.pym.presentation.feed.we_feed.uimodel.FeedWeAlbum
import rx.applyCompletable
import rx.applySingle
import schedulers.SchedulerProvider
import timber.log.Timber
import app.usecase.AlbumParticipantRemoveUseCase
import app.usecase.AlbumRemoveUseCase
import app.usecase.AlbumRenameUseCase
import app.usecase.GetWeAlbumParticipantsUseCase
import app.usecase.SetAlbumPrivacyUseCase

class WeAlbumDetailPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val removeParticipantInteractor: AlbumParticipantRemoveUseCase,
    private val removeAlbumInteractor: AlbumRemoveUseCase,
    private val toggleUploadPictureInteractor: SetAlbumPrivacyUseCase,
    private val getWeAlbumParticipantsInteractor: GetWeAlbumParticipantsUseCase,
    private val renameAlbumInteractor: AlbumRenameUseCase
) : BasePresenter<WeAlbumDetailView>(), WeAlbumDetailContract {

    /**
     * Set only by bindAlbum, but changed in place by the lock toggle, its revert and applyRename,
     * so later requests and view updates see the changed fields.
     */
    private var currentAlbum: FeedWeAlbum? = null

    /**
     * The new lock value is sent right after the local flip. For example, locked false becomes
     * true and Params(true, uuid) is sent; if that fails, revertUploadToggle sets it back to
     * false.
     */
    override fun toggleUploadPicture() {
        // Flip the lock state locally first; revertUploadToggle undoes it on failure
        currentAlbum?.takeIf { album -> album.weAlbum != null }?.let { feedAlbum ->
            feedAlbum.weAlbum.locked = !feedAlbum.weAlbum.locked
        }

        // Read after the flip, so this is the requested state and not the previous one.
        val isLocked = currentAlbum!!.weAlbum.locked
        val uuid = currentAlbum!!.weAlbum.uuid
        // In each subscribeBy here, the first lambda handles the error and the second handles
        // completion or success.
        toggleUploadPictureInteractor.execute(SetAlbumPrivacyUseCase.Params(isLocked, uuid))
            .applyCompletable(schedulerProvider)
            .subscribeBy({ revertUploadToggle(it) }, { updateUploadToggleView() })
            .addTo(disposables())
    }

    /**
     * The view drops the participant only after the server completes; on failure it shows the
     * update error and keeps the list.
     */
    override fun removeParticipant(participant: WeAlbumParticipant) {
        val uuid = currentAlbum!!.weAlbum.uuid
        val signature = currentAlbum!!.weAlbum.signature
        removeParticipantInteractor.execute(AlbumParticipantRemoveUseCase.RequestValues(participant, uuid, signature))
            .applyCompletable(schedulerProvider)
            .subscribeBy({ onRemoveParticipantFailed(it) }, { onParticipantRemoved(participant) })
            .addTo(disposables())
    }

    override fun getAlbum() = currentAlbum

    /**
     * Only asks the view to confirm using the album name; nothing is removed until deleteAlbum is
     * called.
     */
    override fun promptDeleteAlbum() {
        currentAlbum?.let { feedAlbum ->
            albumDetailView?.confirmDeleteAlbum(feedAlbum.weAlbum.name)
        }
    }

    /**
     * Also called by applyRename, so a rename re-renders the header and checkbox and issues
     * another participant request.
     */
    override fun bindAlbum(feedWeAlbum: FeedWeAlbum) {
        currentAlbum = feedWeAlbum
        albumDetailView?.showAlbumName(feedWeAlbum.weAlbum.name)
        albumDetailView?.showAlbumTitle(feedWeAlbum.weAlbum.name)
        loadParticipants(feedWeAlbum.weAlbum.uuid)

        // Same lock-to-view mapping as updateUploadToggleView uses after a successful toggle.
        if (feedWeAlbum.weAlbum.locked) {
            albumDetailView?.showSelectedLabel()
            albumDetailView?.checkCheckBox()
        } else {
            albumDetailView?.showUnselectedLabel()
            albumDetailView?.uncheckCheckBox()
        }
    }

    /**
     * Does nothing when no album is bound; the new name is written locally only after the server
     * completes.
     */
    override fun renameAlbum(name: String) {
        currentAlbum?.let { feedAlbum ->
            renameAlbumInteractor.execute(AlbumRenameUseCase.RequestValues(feedAlbum.weAlbum.uuid, name))
                .applyCompletable(schedulerProvider)
                .subscribeBy({ onRenameFailed(it) }, { applyRename(feedAlbum, name) })
                .addTo(disposables())
        }
    }

    /**
     * On success the screen is finished with the album name; both outcomes are reported to
     * analytics.
     */
    override fun deleteAlbum() {
        val albumUuid = currentAlbum!!.weAlbum.uuid
        val signature = currentAlbum!!.weAlbum.signature
        removeAlbumInteractor.execute(AlbumRemoveUseCase.RequestValues(albumUuid, signature))
            .applyCompletable(schedulerProvider)
            .subscribeBy({ onDeleteAlbumFailed(it) }, { onAlbumDeleted() })
            .addTo(disposables())
    }

    override fun promptRenameAlbum() {
        albumDetailView?.showRenameAlbumDialog(currentAlbum!!.weAlbum.name)
    }

    /**
     * A failed load is only logged, so the view keeps whatever participant list it already had.
     */
    private fun loadParticipants(uuid: String) {
        getWeAlbumParticipantsInteractor.execute(GetWeAlbumParticipantsUseCase.Params(uuid))
            .applySingle(schedulerProvider)
            .subscribeBy({ logError(it) }, { showParticipants(it) })
            .addTo(disposables())
    }

    /**
     * Undoes the flip made in toggleUploadPicture; the error is neither shown nor logged, and the
     * view is told to toggle its checkbox.
     */
    private fun revertUploadToggle(t: Throwable?) {
        if (currentAlbum?.weAlbum != null) {
            currentAlbum!!.weAlbum.locked = !currentAlbum!!.weAlbum.locked
        }
        albumDetailView?.toggleCheckBox()
    }

    private fun updateUploadToggleView() {
        if (!currentAlbum!!.weAlbum.locked) {
            albumDetailView?.showUnselectedLabel()
            albumDetailView?.uncheckCheckBox()
        } else {
            albumDetailView?.showSelectedLabel()
            albumDetailView?.checkCheckBox()
        }
    }

    private fun logError(t: Throwable) {
        Timber.e(t)
    }

    private fun showParticipants(participants: List<WeAlbumParticipant>) {
        albumDetailView?.showParticipants(participants)
    }

    private fun onDeleteAlbumFailed(t: Throwable?) {
        albumDetailView?.showError()
        // Both delete outcomes use this same event and differ only in the outcome value.
        AnalyticsTracker.notifyEvent(AnalyticsEvent.ALBUM_DETAIL_ACTION_WE_ALBUM_DELETE_ATTEMPT.toString(), linkedMapOf(
            AnalyticsKey.KEY_OUTCOME.toString() to "Something went wrong"
            )
        )
    }

    private fun onAlbumDeleted() {
        albumDetailView?.finishWithAlbumName(currentAlbum!!.weAlbum.name)
        AnalyticsTracker.notifyEvent(AnalyticsEvent.ALBUM_DETAIL_ACTION_WE_ALBUM_DELETE_ATTEMPT.toString(), linkedMapOf(
            AnalyticsKey.KEY_OUTCOME.toString() to "Deleted successfully"
            )
        )
    }

    private fun onRemoveParticipantFailed(t: Throwable?) {
        albumDetailView?.showUpdateError()
    }

    private fun onParticipantRemoved(participant: WeAlbumParticipant) {
        albumDetailView?.removeParticipant(participant)
    }

    private fun onRenameFailed(t: Throwable?) {
        albumDetailView?.showSaveError()
    }

    /**
     * Writes into the bound object itself rather than a copy, then re-renders through bindAlbum.
     */
    private fun applyRename(feedAlbum: FeedWeAlbum, name: String) {
        feedAlbum.weAlbum.name = name
        bindAlbum(feedAlbum)
    }

    /**
     * Read from BasePresenter's view on each access, so callbacks see whether a view is attached
     * at the moment they run.
     */
    private val albumDetailView: WeAlbumDetailView?
        get() = view
}
