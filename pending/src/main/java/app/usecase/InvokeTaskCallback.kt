/*
 * Invokes the owner's callback with this task's token, and does nothing when that callback is
 * null.
 */
package app.usecase

internal class InvokeTaskCallback(private val task: StopMonitoringTask) : (() -> Unit) {

    override fun invoke() {
        task.useCase.owner.callback?.let { it ->
            it(task.token)
        }
    }

}
