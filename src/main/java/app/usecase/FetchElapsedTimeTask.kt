/*
 * Hands the storage API's updatedAt value straight to the callback, on the calling thread.
 */
package app.usecase

class FetchElapsedTimeTask(
    val useCase: ElapsedTimeUseCase
) : ((Long) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Long) -> Unit) {
        taskCallback(useCase.appController.updatedAt)
    }
}
