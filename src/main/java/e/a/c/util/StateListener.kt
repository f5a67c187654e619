package e.a.c.util

interface StateListener {
    fun onComplete()
    /**
     * Called with the current connectivity as a Boolean on each reported change.
     */
    fun onStateChanged(isNetworkConnected: Boolean)
}
