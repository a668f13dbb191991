package app.usecase

import api.SettingsApi
import io.reactivex.Single

class GetAlbumPreviewUseCase(
        private val mAlbumRepository: SettingsApi
) : SingleUseCase<GetAlbumPreviewUseCase.Params>() {
    companion object

    class Params(val uuid: String)

    override fun execute(requestValues: Params): Single<WeAlbumPage> {
        /**
         * Always requests a page of 4, with refresh set to true.
         */
        return mAlbumRepository.loadPage(requestValues.uuid, 4, true)
    }

}
