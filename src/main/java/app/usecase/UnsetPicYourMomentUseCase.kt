package app.usecase

import app.usecase.base.CompletableUseCase
import api.UserPreferences
import io.reactivex.rxjava3.core.Completable

class UnsetPicYourMomentUseCase(
    private val settingsRepository: UserPreferences
) : CompletableUseCase<UnsetPicYourMomentUseCase.Params>() {

    class Params()

    /**
     * Takes no inputs; returns the repository's clearMomentTimestamp Completable as is.
     */
    override fun execute(requestValues: Params): Completable {
        return settingsRepository.clearMomentTimestamp()
    }
}
