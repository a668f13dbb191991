package app.usecase

import api.SettingsApi
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

/**
 * Joins this device to a shared album, with the album's uuid and the signature of its link.
 */
class AddDeviceToAlbumInteractor(private val albumRepository: SettingsApi) :
    CompletableUseCase<AddDeviceToAlbumInteractor.Params>() {

    class Params(val albumUuid: String, val signature: String)

    public override fun execute(requestValues: Params): Completable =
        albumRepository.addDevice(requestValues.albumUuid, requestValues.signature)
}
