package app.usecase

import app.usecase.base.CompletableUseCase
import api.SettingsApi
import io.reactivex.rxjava3.core.Completable

class SetAlbumPrivacyUseCase(
        private val albumRepository: SettingsApi
) : CompletableUseCase<SetAlbumPrivacyUseCase.Params>() {

    class Params(val isPublic: Boolean, val uuid: String)

    /**
     * The flag goes first and the album uuid second, matching setLocked's parameter order.
     */
    override fun execute(requestValues: Params): Completable {
        return albumRepository.setLocked(requestValues.isPublic, requestValues.uuid)
    }
}
