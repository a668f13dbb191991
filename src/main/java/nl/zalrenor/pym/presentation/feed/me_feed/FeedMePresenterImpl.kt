package nl.zalrenor.pym.presentation.feed.me_feed

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import app.usecase.EncryptedStorageCheckUseCase
import app.usecase.GetLocalPicturesUseCase
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import nl.zalrenor.pym.domain.model.MePicture
import nl.zalrenor.pym.presentation.base.BasePresenter
import rx.applySchedulers
import schedulers.SchedulerProvider

/**
 * Lists the user's own pictures, newest first, and tells the view the date of the newest one.
 * When stored pictures need a storage permission the app lacks, the view shows the permission
 * error instead of loading them.
 */
internal class FeedMePresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val getAllMePicturesInteractor: GetLocalPicturesUseCase,
    private val showPicturesPermissionInteractor: EncryptedStorageCheckUseCase
) : BasePresenter<FeedMeView>(), FeedMePresenter {

    private var picturesSubscription: Disposable? = null

    override fun loadPictures() {
        showPicturesPermissionInteractor.execute(EncryptedStorageCheckUseCase.RequestValues())
            .applySchedulers(schedulerProvider)
            .subscribeBy(onError = { Logger.e(it); observePictures() }, onSuccess = { missing ->
                if (missing.isEmpty()) observePictures() else view?.showPermissionError()
            })
            .addTo(disposables())
    }

    override fun reloadPictures() = loadPictures()

    override fun onPictureClicked(index: Int) {
        view?.openPictureDetail(index)
    }

    override fun onTakePictureClicked() {
        AnalyticsTracker.notifyScreenView(AnalyticsEvent.ME_YOUR_PHOTOS_SCREENVIEW_ME_ALBUM.toString())
    }

    /**
     * The store's stream emits again on each change; only the latest subscription is kept.
     */
    private fun observePictures() {
        picturesSubscription?.dispose()
        picturesSubscription = getAllMePicturesInteractor.execute(GetLocalPicturesUseCase.Params())
            .applySchedulers(schedulerProvider)
            .subscribeBy(onError = { Logger.e(it) }, onNext = ::showPictures)
            .addTo(disposables())
    }

    private fun showPictures(pictures: List<MePicture>) {
        view?.showPictures(pictures)
        // No picture yet counts as "not today", so the take-picture item shows.
        view?.onDateLoaded(pictures.firstOrNull()?.takenAt ?: 0L)
    }
}
