/*
 * Passes the app controller's updatedAt value straight to the callback, without any wrapping.
 */
package app.usecase

internal class GetTimestampCallback(private val task: ElapsedTimeUseCase) : ((Long) -> Unit) -> Unit {

    override fun invoke(taskCallback: (Long) -> Unit) {
        taskCallback(task.appController.updatedAt)
    }

}
