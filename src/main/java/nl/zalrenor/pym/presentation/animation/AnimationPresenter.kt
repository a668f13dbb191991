/*
 * Presenter for the moment's movie screen. Every path ends at navigateToTakePicture: at once when
 * the URL is null, on skip, and after playback. Only playback completion is reported to analytics.
 */
package nl.zalrenor.pym.presentation.animation

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import nl.zalrenor.pym.presentation.base.BasePresenter
import schedulers.SchedulerProvider

abstract class AnimationPresenter : BasePresenter<AnimationView>() {
    abstract fun loadVideo(url: String?)
    abstract fun onSkipClicked()
    abstract fun onAnimationCompleted()
}

/**
 * Plays the moment's movie, then goes on to take the picture; without a movie it goes on at once.
 */
class AnimationPresenterImpl(
    private val schedulerProvider: SchedulerProvider,
    private val router: AnimationView
) : AnimationPresenter() {

    override fun loadVideo(url: String?) {
        // playVideo goes through view?., so a detached presenter drops it, while the null case
        // still navigates through the router.
        if (url == null) router.navigateToTakePicture() else view?.playVideo(url)
    }

    override fun onSkipClicked() {
        router.navigateToTakePicture()
    }

    override fun onAnimationCompleted() {
        AnalyticsTracker.notifyEvent(AnalyticsEvent.DAILY_ANIMATION_ANIMATION_PLAYED.toString(), linkedMapOf<String, String>())
        router.navigateToTakePicture()
    }
}
