package app.usecase

class StopMonitoringTask(
    val callback: TaskResultCallback,
    val result: Any?
) : () -> Unit {
    override fun invoke() {
        val execution = callback.execution
        // Deliver the result when the task was still pending or the use case is no longer active
        if (execution.useCase.pendingTasks.remove(execution.task) || !callback.execution.useCase.isActive()) {
            callback.execution.useCase.post(DeliverResultTask(this))
        }
        // onTaskFinished is called on every run, whether or not a result was delivered.
        callback.execution.useCase.listener?.onTaskFinished()
    }
}
