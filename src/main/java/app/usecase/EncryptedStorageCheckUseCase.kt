/*
 * Works out which storage permissions are still needed. The device is asked for storage permission
 * only when ContentApi reports pictures stored as ExternalStorageWithEncryption, and a missing
 * permission yields ReadExternalStorage. An empty list means nothing has to be requested.
 */
package app.usecase

import api.ContentApi
import api.StateProvider
import app.print.StorageType
import app.usecase.base.SingleUseCase
import io.reactivex.rxjava3.core.Single

class EncryptedStorageCheckUseCase(
    private val deviceRepository: StateProvider,
    private val pictureDataRepository: ContentApi
) :
    SingleUseCase<EncryptedStorageCheckUseCase.RequestValues, List<Permission>>() {

    class RequestValues()

    public override fun execute(requestValues: RequestValues): Single<List<Permission>> {
        return pictureDataRepository.hasFileVersion(StorageType.ExternalStorageWithEncryption)
            .flatMap(::checkUnscopedStorage)
    }

    private fun checkUnscopedStorage(containsUnscopedStoragePictures: Boolean): Single<List<Permission>> =
        if (containsUnscopedStoragePictures)
            /**
             * checkStoragePermission is subscribed only when such pictures exist.
             */
            deviceRepository.checkStoragePermission().map(::hasReadStoragePermission)
        else
            Single.just(listOf())

    private fun hasReadStoragePermission(hasReadStoragePermission: Boolean) =
        if (hasReadStoragePermission)
            /**
             * A granted permission needs no request.
             */
            listOf()
        else
            listOf(Permission.ReadExternalStorage)

}
