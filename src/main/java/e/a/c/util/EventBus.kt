package e.a.c.util

interface EventBus {
    fun unregister(listener: Any)
    fun <T : Marker2> subscribe(owner: Any, cache: String, output: (T) -> Unit)
    /**
     * Unlike unregister(Any), this takes a tag and flag and returns a Boolean.
     */
    fun post(tag: String, data: Marker2, activeState: Boolean): Boolean
    fun <T : Marker2> registerBackgroundCallback(owner: Any, cache: String, output: (T) -> Unit)
    fun send(tag: String, data: Marker2)
}
