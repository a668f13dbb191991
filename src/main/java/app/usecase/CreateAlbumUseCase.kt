/*
 * Creates an album by passing the given name straight to the repository's createWeAlbum and
 * returning its Completable as is, with no checks on the name.
 */
package app.usecase

import app.usecase.base.CompletableUseCase
import api.SettingsApi
import io.reactivex.rxjava3.core.Completable

class CreateAlbumUseCase(private val mAlbumRepository: SettingsApi
) : CompletableUseCase<CreateAlbumUseCase.Params>() {

    class Params(val albumName: String)

    override fun execute(requestValues: Params): Completable {
        return mAlbumRepository.createWeAlbum(requestValues.albumName)
    }
}
