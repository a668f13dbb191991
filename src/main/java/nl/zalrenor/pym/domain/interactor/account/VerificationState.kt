/*
 * Outcomes of a phone-number request: either a code is still needed, or verification finished and
 * the resolved startup state is carried along.
 */
package nl.zalrenor.pym.domain.interactor.account

import app.core.StartupState

sealed class VerificationState {

    data object VerificationRequired : VerificationState()
    class StartupStepState(val startupStep: StartupState) : VerificationState()
}
