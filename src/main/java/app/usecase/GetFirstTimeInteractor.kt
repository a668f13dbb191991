package app.usecase

import api.UserPreferences
import io.reactivex.rxjava3.core.Single

/** Tells whether the user is still in the first run (the onboarding picture). */
class GetFirstTimeInteractor(private val settings: UserPreferences) {

    fun execute(request: Request): Single<Boolean> = settings.observeFirstTime()

    class Request
}
