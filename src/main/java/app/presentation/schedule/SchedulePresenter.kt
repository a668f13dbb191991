package app.presentation.schedule

import rx.RxSchedulers
import schedulers.SchedulerProvider
import app.usecase.ScheduleMomentUseCase
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import nl.zalrenor.pym.presentation.base.BasePresenter
import presentation.base.ActivityPresenter
import timber.log.Timber

/**
 * Nothing here calls the view, so fetchSchedule results never reach it.
 */
class SchedulePresenter(
    private val schedulerProvider: SchedulerProvider,
    private val scheduleInteractor: ScheduleMomentUseCase
) : BasePresenter<ActivityView>(), ActivityPresenter {

    /**
     * Failures go only to Timber.e with a fixed message.
     */
    private fun onError(throwable: Throwable) {
        Timber.e(throwable, "Error executing schedule interactor.")
    }

    //region Implements ActivityPresenter

    override fun fetchSchedule() {
        // Subscribes with an error handler only; the completion handler keeps its default
        RxSchedulers.applySchedulers(
            scheduleInteractor.execute(ScheduleMomentUseCase.RequestValues(true)),
            schedulerProvider
        )
            .subscribeBy(onError = { throwable: Throwable -> onError(throwable) })
            .addTo(disposables())
    }

    //endregion

}
