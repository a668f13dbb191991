package resources

import android.content.Context

/**
 * The ResourceProvider the screens build: it reads the app's strings. Only the application
 * context is kept, so a view model holding it does not keep the activity alive.
 */
class ContextResourceProvider(context: Context) : ResourceProvider {

    private val context: Context = context.applicationContext

    override fun getString(resId: Int): String = context.getString(resId)
}
