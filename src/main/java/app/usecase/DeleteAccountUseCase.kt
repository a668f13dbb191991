package app.usecase

import app.usecase.base.CompletableUseCase
import api.ImageApi
import api.RegistrationService
import api.TokenStore
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.rx3.rxCompletable

internal class DeleteAccountUseCase(
    private val userRepository: TokenStore,
    private val accountRepository: RegistrationService,
    private val pictureRepository: ImageApi
) : CompletableUseCase<DeleteAccountUseCase.Params>() {

    class Params()

    override fun execute(requestValues: Params): Completable {
        /**
         * Steps run in order: profile, pictures, settings. Any failure skips the rest, and
         * rxCompletable starts the suspending fetch only when it is reached.
         */
        return userRepository.fetchProfile()
            .andThen(pictureRepository.deletePictureFolders())
            .andThen(rxCompletable {
                accountRepository.fetchSettings()
            })
    }
}
