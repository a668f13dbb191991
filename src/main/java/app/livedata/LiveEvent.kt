/*
 * Makes observe throw so events are observed only through observeAndConsume, whose super call
 * bypasses this override.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

abstract class LiveEvent<T> : ConsumableLiveData<T>() {

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        throw RuntimeException("You shouldn't be using observe for LiveEvent's, use observeAndConsume instead.")
    }

}
