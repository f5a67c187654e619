package e.a.c.util

interface Lifecycle {
    fun onStart()
    fun onStop()
    fun onResume()
    fun onPause()
    /**
     * Errors arrive as a message String, not as a Throwable.
     */
    fun onError(message: String)
}
