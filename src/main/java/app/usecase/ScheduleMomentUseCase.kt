package app.usecase

import api.TimeSource
import api.UserPreferences
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Single

class ScheduleMomentUseCase(
    private val picYourMomentRepository: TimeSource,
    private val settingsRepository: UserPreferences
) : CompletableUseCase<ScheduleMomentUseCase.RequestValues>() {

    /**
     * With resetSchedule, observeVolume is never read and 0L is used instead as the starting
     * timestamp.
     */
    override fun buildUseCaseObservable(requestValues: RequestValues) =
        (if (requestValues.resetSchedule) Single.r(0L) else settingsRepository.observeVolume())
            .m { lastScheduledTimestamp -> picYourMomentRepository.observeTime(lastScheduledTimestamp) }
            .n { newScheduledTimestamp -> settingsRepository.setUserId(newScheduledTimestamp) }

    class RequestValues(val resetSchedule: Boolean)
}
