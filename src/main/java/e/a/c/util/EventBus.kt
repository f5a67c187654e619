package e.a.c.util

interface EventBus {
    fun unregister(listener: Any)
    fun <T : Marker2> subscribe(listener: Any, eventName: String, callback: (T) -> Unit)
    /**
     * Delivers to one callback and returns true; with none, returns false if allowMissingListener, else throws.
     */
    fun post(eventName: String, event: Marker2, allowMissingListener: Boolean): Boolean
    fun <T : Marker2> registerBackgroundCallback(listener: Any, eventName: String, callback: (T) -> Unit)
    fun send(eventName: String, event: Marker2)
}
