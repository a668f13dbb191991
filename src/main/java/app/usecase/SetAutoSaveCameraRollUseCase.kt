package app.usecase

import api.UserPreferences
import app.usecase.base.SingleUseCase

class SetAutoSaveCameraRollUseCase(
    private val settingsRepository: UserPreferences
) : SingleUseCase<SetAutoSaveCameraRollUseCase.RequestValues, Boolean>() {

    /**
     * The enabled flag is stored through saveAutoSaveCameraRoll; no other preference changes here.
     */
    override fun buildUseCaseObservable(requestValues: RequestValues) =
        settingsRepository.saveAutoSaveCameraRoll(requestValues.enabled)

    class RequestValues(val enabled: Boolean)
}
