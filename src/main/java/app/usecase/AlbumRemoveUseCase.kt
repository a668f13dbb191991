/*
 * Deletes an album through SettingsApi.deleteItem, keyed by the album uuid alone.
 */
package app.usecase

import api.SettingsApi
import api.StateProvider
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable

class AlbumRemoveUseCase(
    private val albumRepository: SettingsApi,
    private val deviceRepository: StateProvider
) :
    CompletableUseCase<AlbumRemoveUseCase.RequestValues>() {

    class RequestValues(val uuid: String, val signature : String) {

    }

    /**
     * The Completable from deleteItem is returned directly, so its completion and errors reach the
     * subscriber unchanged.
     */
    public override fun execute(requestValues: RequestValues): Completable =
        albumRepository.deleteItem(requestValues.uuid)

}
