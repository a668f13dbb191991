package app.usecase

import api.SettingsApi
import io.reactivex.Completable

class CreateAlbumUseCase(private val mAlbumRepository: SettingsApi
) : CompletableUseCase<CreateAlbumUseCase.Params>() {

    class Params(val albumName: String)

    /**
     * Hands the album name to the repository and returns its Completable unchanged.
     */
    override fun execute(requestValues: Params): Completable {
        return mAlbumRepository.removeItem(requestValues.albumName)
    }
}
