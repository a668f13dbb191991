package app.usecase

import api.UserPreferences
import app.print.DefaultUploadSettings
import io.reactivex.rxjava3.core.Single

/** Reads the upload defaults the user chose: public or not, and whether to add the location. */
class GetDefaultPrivacyInteractor(private val settings: UserPreferences) {

    fun execute(request: Request): Single<DefaultUploadSettings> =
        Single.zip(settings.observeDefaultPrivacy(), settings.observeDefaultLocation()) { isPublic, locationEnabled ->
            DefaultUploadSettings(isPublic, locationEnabled)
        }

    class Request
}
