/*
 * Wraps an EmergencyTask as a no-argument function that runs its execute.
 */
package app.emergency.task

class ExecuteTaskFunction(
    private val task: EmergencyTask
) : () -> Unit {
    override fun invoke() {
        task.execute()
    }

}
