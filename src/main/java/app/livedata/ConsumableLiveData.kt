/*
 * Lets each value set reach at most one observer callback: setValue clears a shared consumed flag,
 * and wrappers registered by observeAndConsume deliver only after winning a compare-and-set on it.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger as Logger2

abstract class ConsumableLiveData<T> : LiveData<T>() {
    private val consumed = AtomicBoolean(false)

    private fun dispatchIfUnconsumed(observer: Observer<in T>, value: T) {
        if (consumed.compareAndSet(false, true)) {
            observer.onChanged(value)
        }
    }

    // Each value set is delivered to a single observer only once.
    fun observeAndConsume(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Logger2.LogHolder.warn("Multiple observers registered but only one will be notified of changes.")
        }
        super.observe(owner, LambdaObserver<T> { dispatchIfUnconsumed(observer, it) })
    }

    override fun setValue(value: T) {
        // Clearing must come before super.setValue, which dispatches to active observers
        // synchronously.
        consumed.set(false)
        super.setValue(value)
    }

}
