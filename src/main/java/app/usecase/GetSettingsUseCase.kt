package app.usecase

import api.UserPreferences
import io.reactivex.Completable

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
