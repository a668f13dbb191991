/*
 * Adapts a Kotlin lambda to Observer and bases equality and hashing on the wrapped function, so
 * two wrappers around the same lambda compare equal.
 */
package app.livedata

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LambdaObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)
    override fun equals(other: Any?): Boolean =
        (other as? Observer<*>)?.let { it as? FunctionAdapter }?.let {
            getFunctionDelegate() == it.functionDelegate
        } ?: false

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
    override fun getFunctionDelegate(): Function<*> = function
}
