/*
 * Decides where the app goes on launch from three inputs: whether the user is signed out, whether
 * the first-time experience is still available, and whether a picture moment is set. The three
 * answers are combined by a fixed order of priority.
 */
package app.core

import api.RegistrationService
import api.UserPreferences
import io.reactivex.rxjava3.core.Single
import java.util.Date
import kotlinx.coroutines.rx3.rxSingle
import util.DayUtils

class StartupStateResolver(
    private val localSettingsRepository: UserPreferences,
    private val accountRepository: RegistrationService
) {
    fun getStartupState(): Single<StartupState> {
        // zip waits for all three sources and fails if any one fails; rxSingle runs the suspending
        // isAuthenticated call as a Single.
        return Single.zip(
            rxSingle { !accountRepository.isAuthenticated() },
            localSettingsRepository.observeFirstTime(),
            localSettingsRepository.observeMomentToday().flatMap { resolvePictureMoment(it) },
        ) { isNotAuthenticated, isFirstTimeExperienceAvailable, isPictureMoment ->
            resolveStartupState(isNotAuthenticated, isFirstTimeExperienceAvailable, isPictureMoment)
        }
    }

    private fun resolvePictureMoment(isPictureYourMoment: Boolean): Single<Boolean> {
        return if (isPictureYourMoment) {
            localSettingsRepository.observePlaybackDate()
                .flatMap { resolvePlaybackDate(it) }
        } else Single.just(false)
    }

    /**
     * A playback date that is not today first clears the moment timestamp before the result is
     * emitted.
     */
    private fun resolvePlaybackDate(playbackDate: Date): Single<Boolean> {
        return if (DayUtils.isToday(playbackDate)) {
            Single.just(true)
        } else localSettingsRepository.clearMomentTimestamp().andThen(Single.just(true))
    }

    /**
     * Earlier checks win: signed in with onboarding and a picture moment both true resolves to
     * OnboardingState.
     */
    private fun resolveStartupState(
        isNotAuthenticated: Boolean,
        isFirstTimeExperienceAvailable: Boolean,
        isPictureMoment: Boolean
    ): StartupState =
        if (isNotAuthenticated) {
            StartupState.LoginState
        } else if (isFirstTimeExperienceAvailable) {
            StartupState.OnboardingState
        } else if (isPictureMoment) {
            StartupState.PictureMomentBootstrapState
        } else {
            StartupState.StartupFinishedState
        }
}
