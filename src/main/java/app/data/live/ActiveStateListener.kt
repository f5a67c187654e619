/*
 * Receives ObservedLiveData's switches between having active observers and having none.
 */
package app.data.live

interface ActiveStateListener {
    fun onInactive()
    fun onActive()
}
