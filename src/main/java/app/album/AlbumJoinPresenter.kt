/*
 * Joins this device to an album through the interactor and reports the outcome as an analytics
 * event, using one event name with a different outcome value. On success it also stores the album
 * id as the shared album before notifying the caller. The subscription is tied to the presenter's
 * disposables.
 */
package app.album

import analytics.AnalyticsEvent
import analytics.AnalyticsKey
import analytics.AnalyticsTracker
import api.UserPreferences
import app.usecase.AddDeviceToAlbumInteractor
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.presentation.base.BasePresenter
import presentation.base.BaseListView
import rx.applySchedulers
import schedulers.SchedulerProvider

class AlbumJoinPresenter(
    private val schedulerProvider: SchedulerProvider,
    private val addDeviceToAlbumInteractor: AddDeviceToAlbumInteractor,
    private val settingsRepository: UserPreferences
) : BasePresenter<BaseListView>(), AlbumJoinContract {
    /**
     * onComplete is invoked on both the error and the success path, so it tells the caller only
     * that the attempt ended, not whether it worked.
     */
    override fun joinAlbum(albumUuid: String, signature: String, onComplete: () -> Unit) {
        addDeviceToAlbumInteractor.execute(AddDeviceToAlbumInteractor.Params(albumUuid, signature))
            .applySchedulers(schedulerProvider)
            .subscribeBy(
                onError = {
                    AnalyticsTracker.notifyEvent(
                        AnalyticsEvent.ALBUMS_JOINED_DETECTED_ALBUM_JOIN_ATTEMPT.toString(),
                        linkedMapOf(AnalyticsKey.KEY_OUTCOME.toString() to "Could not join album")
                    )
                    onComplete()
                },
                onComplete = {
                    AnalyticsTracker.notifyEvent(
                        AnalyticsEvent.ALBUMS_JOINED_DETECTED_ALBUM_JOIN_ATTEMPT.toString(),
                        linkedMapOf(AnalyticsKey.KEY_OUTCOME.toString() to "Joined successfully")
                    )
                    settingsRepository.saveSharedAlbumId(albumUuid).blockingAwait()
                    onComplete()
                }
            ).addTo(disposables())
    }

    /**
     * blockingAwait holds the caller until the save finishes and rethrows any error from it.
     */
    override fun clearSignature() {
        // Passing null to saveReferralSignature clears the stored signature.
        settingsRepository.saveReferralSignature(null).blockingAwait()
    }
}
