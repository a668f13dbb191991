package app.usecase

import api.UserPreferences
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

class SaveFirstTimeUseCase(private val localSettingsRepository: UserPreferences) : CompletableUseCase<SaveFirstTimeUseCase.SaveFirstTimeRequest>() {

    /**
     * The request's isFirstTime flag is passed straight through to saveFirstTime, which stores the
     * first-time flag.
     */
    fun saveFirstTime(requestValues: SaveFirstTimeRequest): Completable {
        return localSettingsRepository.saveFirstTime(requestValues.isFirstTime)
    }

    class SaveFirstTimeRequest(val isFirstTime: Boolean)
}
