/*
 * MutableLiveData that forwards its active and inactive transitions to an optional listener; with
 * no listener set, they are ignored.
 */
package app.data.live

import androidx.lifecycle.MutableLiveData

class ObservedLiveData<T> : MutableLiveData<T>() {
    var listener: ActiveStateListener? = null

    override fun onActive() {
        listener?.onActive()
    }

    override fun onInactive() {
        listener?.onInactive()
    }
}
