/*
 * Creates RegisterViewModel for any requested modelClass, wiring the interactor from
 * AppDependencies and string lookup from the given Context; the cast to T is unchecked, so the
 * factory fits only that ViewModel.
 */
package app.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppDependencies
import resources.ContextResourceProvider

class RegisterViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return RegisterViewModel(
            registerPhoneNumberInteractor = AppDependencies.provideRegisterPhoneNumberInteractor(context),
            resourceProvider = ContextResourceProvider(context)
        ) as T
    }
}
