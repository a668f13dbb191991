/*
 * Reads the stored name and email together and returns them in one map keyed by the two constants
 * below.
 */
package app.usecase

import app.usecase.base.SingleUseCase
import api.UserPreferences
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction

class GetProfileUseCase(
    private val settingsRepository: UserPreferences
) : SingleUseCase<GetProfileUseCase.Params, HashMap<Int, String>>() {

    class Params()

    companion object {
        const val KEY_NAME = 1
        const val KEY_EMAIL = 0
    }

    override fun execute(requestValues: Params): Single<HashMap<Int, String>> {
        // zip subscribes to both Singles and builds the map only after both succeed, so an error
        // from either fails the result. Example: name "A" and email "b" give {0="b", 1="A"}.
        return Single.zip(settingsRepository.observeVelleZoName(), settingsRepository.observeVelleZoEmail(),
            BiFunction<String, String, HashMap<Int, String>> { name, email ->
                val values = HashMap<Int, String>()
                values[KEY_EMAIL] = email
                values[KEY_NAME] = name
                values
            })
    }
}
