package app.usecase

import app.result.Result

class ReconnectCallback(val releaseTask: ReleaseResultTask, val result: Result<*>) :
    () -> Unit {
    override fun invoke() {
        val owner = releaseTask.task.owner
        // Deliver the result unless the task was cancelled, or always when it cannot be cancelled
        if (owner.cancellation.matchesCount(releaseTask.code)
            || !(owner.isCancelable)
        ) {
            owner.runSafely(ReloginCallbackTask(this))
        }
        // onResume on the listener runs whether or not the result was delivered.
        owner.listener?.onResume()
    }
}
