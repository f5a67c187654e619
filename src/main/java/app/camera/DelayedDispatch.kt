package app.camera

/**
 * The local throttle of a places search, run on a background thread: waits until [delayMs] have
 * passed since [startTime], then runs [callback] only if no later search has started meanwhile
 * (the owner's throttle still counts [requestId]); otherwise the request is dropped.
 */
class DelayedDispatch(
    private val owner: PlacesAutocompleteHelper,
    private val delayMs: Long,
    private val startTime: Long,
    private val requestId: Int,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val remaining = startTime + delayMs - System.currentTimeMillis()
        if (remaining > 0) {
            Thread.sleep(remaining)
        }
        if (owner.throttle.matchesCount(requestId)) {
            callback()
        } else {
            owner.tracker.debug("PlacesAutocompleteHelper", "PerfMatters Dropping request $requestId, a newer search started")
        }
    }
}
