package resources

import androidx.annotation.StringRes

/**
 * Texts from the app's resources, for view models and presenters that hold no Context.
 */
interface ResourceProvider {
    fun getString(@StringRes resId: Int): String
}
