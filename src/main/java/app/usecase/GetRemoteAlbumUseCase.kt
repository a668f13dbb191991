package app.usecase

import api.SettingsApi
import app.usecase.base.SingleUseCase

class GetRemoteAlbumUseCase(
    private val remoteAlbumRepository: SettingsApi
) : SingleUseCase<GetRemoteAlbumUseCase.RequestValues, List<RemoteAlbum>>() {

    override fun buildUseCaseObservable(requestValues: RequestValues) =
        remoteAlbumRepository.getWeAlbums(requestValues.refresh, MAX_REMOTE_ALBUM_COUNT)

    class RequestValues(val refresh: Boolean)

    companion object {
        // Upper bound on albums requested per call, passed to getWeAlbums together with the
        // refresh flag.
        private const val MAX_REMOTE_ALBUM_COUNT = 50
    }
}
