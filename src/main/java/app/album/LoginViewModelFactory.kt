/*
 * Builds a LoginViewModel from dependencies looked up with the stored context, whatever modelClass
 * is asked for.
 */
package app.album

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppDependencies
import nl.zalrenor.pym.presentation.login.LoginViewModel
import resources.ContextResourceProvider

class LoginViewModelFactory(
    private val context: Context
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The cast is unchecked, so asking for another class fails only where the caller uses the
     * result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LoginViewModel(
            AppDependencies.providePhoneAccountGateway(context),
            AppDependencies.provideUserGateway(context),
            ContextResourceProvider(context)
        ) as T
    }
}
