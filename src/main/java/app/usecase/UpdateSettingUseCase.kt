package app.usecase

import api.UserPreferences
import app.usecase.base.SingleUseCase

class UpdateSettingUseCase(
    private val settingsRepository: UserPreferences
) : SingleUseCase<UpdateSettingUseCase.RequestValues, Boolean>() {

    /**
     * The enabled flag is stored through setNotifications; no other preference changes here.
     */
    override fun buildUseCaseObservable(requestValues: RequestValues) =
        settingsRepository.setNotifications(requestValues.enabled)

    class RequestValues(val enabled: Boolean)
}
