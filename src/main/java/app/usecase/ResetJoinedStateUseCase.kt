package app.usecase

import api.UserPreferences
import domain.SingleUseCase
import h5.y_2

class ResetJoinedStateUseCase(
	private val settingsRepository: UserPreferences
) : SingleUseCase<ResetJoinedStateUseCase.RequestValues, Boolean>() {

	/**
	 * setSubscribed(false) is called only when observeHints yields true, so an already-false state
	 * is left untouched.
	 */
	override fun buildUseCaseObservable(requestValues: RequestValues): y_2<Boolean> =
		settingsRepository.observeHints().m { isJoined ->
			if (isJoined) {
				settingsRepository.setSubscribed(false).d(y_2.r(true))
			} else {
				y_2.r(false)
			}
		}

	class RequestValues
}
