package nl.zalrenor.pym.presentation.pic_your_moment

import api.UserPreferences
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import nl.zalrenor.pym.domain.model.PicYourMoment
import nl.zalrenor.pym.presentation.base.BasePresenter
import java.util.Date

/**
 * Posts the moment's notification and stores that a moment was sent now, with its playback, as
 * the daily reminder does.
 */
class PicYourMomentPresenter(private val settingsRepository: UserPreferences) : BasePresenter<NotificationSender>() {

    fun sendPicYourMoment(picYourMoment: PicYourMoment) {
        view?.showNotification(picYourMoment.title, picYourMoment.message)
        settingsRepository.saveMomentTimestamp(Date())
            .andThen(settingsRepository.savePlayback(picYourMoment.playback))
            .subscribeBy(onError = { Logger.e(it) })
            .addTo(getDisposables())
    }
}
