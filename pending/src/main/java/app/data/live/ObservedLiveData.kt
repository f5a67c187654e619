package app.data.live

import x.r.t

/**
 * Forwards h and i to the listener. Both do nothing while listener is null.
 */
class ObservedLiveData<T> : t<T>() {
    var listener: ActiveStateListener? = null

    override fun h() {
        listener?.onActive()
    }

    override fun i() {
        listener?.onInactive()
    }
}
