/*
 * Builds ProductSelectionViewModel from a Context, taking the products interactor from
 * AppDependencies and a context-backed resource provider. modelClass is not consulted, so every
 * request gets this view model.
 */
package presentation.products

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppDependencies
import resources.ContextResourceProvider

class ProductSelectionViewModelFactory(
    private val context: android.content.Context,
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ProductSelectionViewModel(
            AppDependencies.provideGetAvailableProductsInteractor(context),
            ContextResourceProvider(context),
        ) as T
    }
}
