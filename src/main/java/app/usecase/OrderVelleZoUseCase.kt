package app.usecase

import android.util.Patterns
import api.SettingsApi
import api.UserPreferences
import app.print.VelleZo
import app.usecase.base.CompletableUseCase
import io.reactivex.rxjava3.core.Completable
import nl.zalrenor.pym.domain.model.exception.InvalidAlbumNameException
import nl.zalrenor.pym.domain.model.exception.InvalidEmailException
import nl.zalrenor.pym.domain.model.exception.InvalidNameException

class OrderVelleZoUseCase(
    private val albumRepository: SettingsApi,
    private val mSettingsRepository: UserPreferences
) : CompletableUseCase<OrderVelleZoUseCase.OrderVelleZoRequest>() {

    /**
     * Checks run as name, email, album name; the first failure errors out before any orderPhotobook or
     * save.
     */
    fun orderVelleZo(requestValues: OrderVelleZoRequest): Completable {
        if (!isValidName(requestValues.mVelleZo.name)) {
            return Completable.error(InvalidNameException())
        }

        if (!isValidEmail(requestValues.mVelleZo.emailAddress)) {
            return Completable.error(InvalidEmailException())
        }

        if (requestValues.mVelleZo.albumName.isEmpty()) {
            return Completable.error(InvalidAlbumNameException())
        }

        // The orderPhotobook result is ignored; only its success lets the name and email be saved.
        return albumRepository
            .orderPhotobook(requestValues.mVelleZo)
            .flatMapCompletable { orderResult ->
                saveNameAndEmail(
                    requestValues.mVelleZo.name,
                    requestValues.mVelleZo.emailAddress
                )
            }
    }

    private fun saveNameAndEmail(name: String, email: String): Completable {
        return mSettingsRepository.saveVelleZoName(name).andThen(mSettingsRepository.saveVelleZoEmail(email))
    }

    // Spaces and control characters at both ends are ignored
    private fun isValidEmail(email: String): Boolean {
        // Trimming applies only to the pattern match; the length limit counts the untrimmed
        // string.
        return Patterns.EMAIL_ADDRESS.matcher(email.trim { it <= ' ' }).matches() && email.length <= 265
    }


    private fun isValidName(name: String): Boolean {
        // Blank or whitespace-only names are rejected.
        return name.trim { it <= ' ' }.isNotEmpty()
    }


    companion object

    class OrderVelleZoRequest(val mVelleZo: VelleZo)

}
