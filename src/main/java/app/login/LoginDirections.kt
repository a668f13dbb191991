/*
 * Builds the navigation action that leads to the login destination, carrying no arguments.
 */
package app.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.di.ViewIds

abstract class LoginDirections {
    companion object {
        fun createAction(): NavDirections {
            return ActionOnlyNavDirections(ViewIds.actionLogin)
        }
    }
}
