/*
 * Loads an album's preview page by uuid with the same loadPage call as the album-pictures use
 * case, but with 4 in place of 25 and refresh always true.
 */
package app.usecase

import app.usecase.base.SingleUseCase
import api.SettingsApi
import io.reactivex.rxjava3.core.Single

class GetAlbumPreviewUseCase(
        private val mAlbumRepository: SettingsApi
) : SingleUseCase<GetAlbumPreviewUseCase.Params, WeAlbumPage>() {
    companion object

    class Params(val uuid: String)

    override fun execute(requestValues: Params): Single<WeAlbumPage> {
        return mAlbumRepository.loadPage(requestValues.uuid, 4, true)
    }

}
