package app.usecase

import api.UserPreferences
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

class LocalSettingsUseCase(private val localSettingsRepository: UserPreferences) : CompletableUseCase<LocalSettingsUseCase.LocalSettingsRequest>() {

    /**
     * The request's autoSave flag is passed straight through as the dark mode value.
     */
    fun updateLocalSettings(requestValues: LocalSettingsRequest): Completable {
        return localSettingsRepository.setDarkMode(requestValues.autoSave)
    }

    class LocalSettingsRequest(val autoSave: Boolean)
}
