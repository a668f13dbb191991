/*
 * Builds LogoutViewModel instances, wiring in the auth gateway from AppDependencies for the given
 * context.
 */
package app.mainscreen

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppDependencies

class LogoutViewModelFactory(
    private val context: Context
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always returns a LogoutViewModel, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LogoutViewModel(
            AppDependencies.provideAuthGateway(context)
        ) as T
    }
}
