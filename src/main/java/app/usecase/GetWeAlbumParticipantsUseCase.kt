package app.usecase

import app.usecase.base.SingleUseCase
import api.SettingsApi
import io.reactivex.rxjava3.core.Single

class GetWeAlbumParticipantsUseCase(
        private val mAlbumRepository: SettingsApi
) : SingleUseCase<GetWeAlbumParticipantsUseCase.Params2, WeAlbumParticipants>() {

    class Params2(
            val uuid: String
    )

    /**
     * Looks up participants by album uuid; the Single comes straight from the repository.
     */
    override fun execute(requestValues: Params2): Single<WeAlbumParticipants> {
        return mAlbumRepository.observeItem(requestValues.uuid)
    }
}
