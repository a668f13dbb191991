/*
 * Creates SendOtpViewModel for any requested modelClass, with the OTP interactor from
 * AppDependencies and strings read through the given Context; the unchecked cast fits only that
 * ViewModel.
 */
package app.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppDependencies
import resources.ContextResourceProvider

class SendOtpViewModelFactory(private val context: Context) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SendOtpViewModel(
            AppDependencies.provideSendOtpInteractor(context),
            ContextResourceProvider(context)
        ) as T
    }
}
