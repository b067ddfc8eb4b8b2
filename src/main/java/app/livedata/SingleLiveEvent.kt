/*
 * A MutableLiveData that hands each set value to observers at most once: setValue raises a pending
 * flag, and each observer wrapper clears it atomically before forwarding.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    // Delivers a value only once after it has been set
    private fun dispatch(observer: Observer<in T>, value: T) {
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        super.observe(owner, Observer { value ->
            dispatch(observer, value)
        })
    }

    override fun postValue(value: T) {
        super.postValue(value)
    }

    override fun setValue(value: T) {
        // With several observers, only the first wrapper to clear the flag receives the value.
        pending.set(true)
        super.setValue(value)
    }
}
