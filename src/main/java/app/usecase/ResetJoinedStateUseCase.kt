package app.usecase

import api.UserPreferences
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single

class ResetJoinedStateUseCase(
	private val settingsRepository: UserPreferences
) : SingleUseCase<ResetJoinedStateUseCase.RequestValues, Boolean>() {

	/**
	 * saveAlbumJoined(false) is called only when observeAlbumJoined yields true, so an already-false state
	 * is left untouched.
	 */
	override fun buildUseCaseObservable(requestValues: RequestValues): Single<Boolean> =
		settingsRepository.observeAlbumJoined().flatMap { isJoined ->
			if (isJoined) {
				settingsRepository.saveAlbumJoined(false).andThen(Single.just(true))
			} else {
				Single.just(false)
			}
		}

	class RequestValues
}
