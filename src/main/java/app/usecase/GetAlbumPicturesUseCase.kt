/*
 * Loads one page of an album's pictures by uuid, passing the caller's refresh flag through and a
 * fixed 25 as loadPage's second argument.
 */
package app.usecase

import app.usecase.base.SingleUseCase
import api.SettingsApi
import io.reactivex.rxjava3.core.Single

class GetAlbumPicturesUseCase(
    private val mAlbumRepository: SettingsApi
) : SingleUseCase<GetAlbumPicturesUseCase.Params, WeAlbumPage>() {

    companion object

    class Params(val uuid: String, val isRefresh: Boolean)

    override fun execute(requestValues: Params): Single<WeAlbumPage> {
        return mAlbumRepository.loadPage(requestValues.uuid, 25, requestValues.isRefresh)
    }
}
