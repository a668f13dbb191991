package nl.zalrenor.pym.presentation.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.di.ViewIds

internal abstract class LoginSelectionDirections {

    companion object {
        /**
         * This carries no arguments to the phone number registration action.
         */
        fun toRegisterMobileDirections(): NavDirections =
            ActionOnlyNavDirections(ViewIds.actionToHome)
    }
}
