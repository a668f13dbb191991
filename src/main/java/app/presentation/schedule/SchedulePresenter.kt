package app.presentation.schedule

import rx.RxSchedulers
import schedulers.SchedulerProvider
import app.usecase.ScheduleMomentUseCase
import f6.a_2
import f6.b_2
import nl.zalrenor.pym.presentation.base.BasePresenter
import presentation.base.ActivityPresenter

/**
 * Nothing here calls the view, so fetchSchedule results never reach it.
 */
class SchedulePresenter(
    private val schedulerProvider: SchedulerProvider,
    private val scheduleInteractor: ScheduleMomentUseCase
) : BasePresenter<ActivityView>(), ActivityPresenter {

    /**
     * Failures go only to mc.a_2.a.f with a fixed message.
     */
    private fun onError(throwable: Throwable) {
        mc.a_2.a.f(throwable, "Error executing schedule interactor.")
    }

    //region Implements ActivityPresenter

    override fun fetchSchedule() {
        // Subscribes with an error handler only; the completion handler keeps its default
        a_2.a(
            b_2.h(
                RxSchedulers.applySchedulers(
                    scheduleInteractor.execute(ScheduleMomentUseCase.RequestValues(true)),
                    schedulerProvider
                ),
                { throwable: Throwable -> onError(throwable) },
                null,
                2,
                null
            ),
            disposables
        )
    }

    //endregion

}
