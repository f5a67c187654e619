package app.usecase

/**
 * Passes the stored result to the task's callback, and does nothing when that callback is null.
 */
class ReloginCallbackTask(private val reconnect: ReconnectCallback) : () -> Unit {
    override fun invoke() {
        reconnect.releaseTask.task.callback?.invoke(reconnect.result)
    }
}
