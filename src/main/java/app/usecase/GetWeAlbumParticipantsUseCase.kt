/*
 * Fetches the participants of the album with the given uuid and returns the repository's
 * getParticipants Single unchanged.
 */
package app.usecase

import app.usecase.base.SingleUseCase
import api.SettingsApi
import io.reactivex.rxjava3.core.Single

class GetWeAlbumParticipantsUseCase(
        private val mAlbumRepository: SettingsApi
) : SingleUseCase<GetWeAlbumParticipantsUseCase.Params, WeAlbumParticipants>() {

    class Params(
            val uuid: String
    )

    override fun execute(requestValues: Params): Single<WeAlbumParticipants> {
        return mAlbumRepository.getParticipants(requestValues.uuid)
    }
}
