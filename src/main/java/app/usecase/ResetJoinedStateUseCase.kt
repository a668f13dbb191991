package app.usecase

import api.UserPreferences
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single

class ResetJoinedStateUseCase(
	private val settingsRepository: UserPreferences
) : SingleUseCase<ResetJoinedStateUseCase.RequestValues, Boolean>() {

	/**
	 * setSubscribed(false) is called only when observeHints yields true, so an already-false state
	 * is left untouched.
	 */
	override fun buildUseCaseObservable(requestValues: RequestValues): Single<Boolean> =
		settingsRepository.observeHints().flatMap { isJoined ->
			if (isJoined) {
				settingsRepository.setSubscribed(false).andThen(Single.just(true))
			} else {
				Single.just(false)
			}
		}

	class RequestValues
}
