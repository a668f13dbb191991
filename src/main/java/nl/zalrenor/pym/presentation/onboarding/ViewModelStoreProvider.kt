package nl.zalrenor.pym.presentation.onboarding

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the [ViewModelStore] of the given activity to a lazily created view model.
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) : () ->  ViewModelStore  {
	override fun invoke(): ViewModelStore {
		return activity.viewModelStore
	}
}
