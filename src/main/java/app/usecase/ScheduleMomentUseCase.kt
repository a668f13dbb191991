package app.usecase

import api.TimeSource
import api.UserPreferences
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class ScheduleMomentUseCase(
    private val picYourMomentRepository: TimeSource,
    private val settingsRepository: UserPreferences
) : CompletableUseCase<ScheduleMomentUseCase.RequestValues>() {

    /**
     * With resetSchedule, observeLastScheduleTimestamp is never read and 0L is used instead as the starting
     * timestamp.
     */
    override fun buildUseCaseObservable(requestValues: RequestValues) =
        (if (requestValues.resetSchedule) Single.just(0L) else settingsRepository.observeLastScheduleTimestamp())
            .flatMap { lastScheduledTimestamp -> picYourMomentRepository.scheduleAlarm(lastScheduledTimestamp) }
            // scheduleAlarm gives 0 when it skipped scheduling; the stored timestamp then stays.
            .flatMapCompletable { newScheduledTimestamp ->
                if (newScheduledTimestamp == 0L) Completable.complete() else settingsRepository.saveLastScheduleTimestamp(newScheduledTimestamp)
            }

    class RequestValues(val resetSchedule: Boolean)
}
