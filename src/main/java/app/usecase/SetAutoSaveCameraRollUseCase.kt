package app.usecase

import api.UserPreferences
import app.usecase.base.SingleUseCase

class SetAutoSaveCameraRollUseCase(
    private val settingsRepository: UserPreferences
) : SingleUseCase<SetAutoSaveCameraRollUseCase.RequestValues, Boolean>() {

    /**
     * The enabled flag is stored through setNotifications; no other preference changes here.
     */
    override fun buildUseCaseObservable(requestValues: RequestValues) =
        settingsRepository.setNotifications(requestValues.enabled)

    class RequestValues(val enabled: Boolean)
}
