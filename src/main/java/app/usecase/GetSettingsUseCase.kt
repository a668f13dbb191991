package app.usecase

import app.usecase.base.CompletableUseCase
import api.UserPreferences
import io.reactivex.rxjava3.core.Completable

class GetSettingsUseCase(
    private val settingsRepository: UserPreferences
) : CompletableUseCase<GetSettingsUseCase.Params>() {

    class Params()

    /**
     * Takes no inputs; returns the repository's clearAll Completable as is.
     */
    override fun execute(requestValues: Params): Completable {
        return settingsRepository.clearAll()
    }
}
