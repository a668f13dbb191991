package app.usecase

import api.UserPreferences
import app.usecase.base.MaybeUseCase
import io.reactivex.rxjava3.core.Maybe

/** The stored username; completes empty when none is stored. */
class LoadUsernameInteractor(private val settingsRepository: UserPreferences) :
    MaybeUseCase<LoadUsernameInteractor.Params, String>() {

    class Params

    override fun execute(requestValues: Params): Maybe<String> = settingsRepository.observeUsername()
}
