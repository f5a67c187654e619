/*
 * Passes the AppStartUseCase controller's isEnabled value straight to the callback.
 */
package app.usecase

class WakeUpsTask(private val useCase: AppStartUseCase) : ((Boolean) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Boolean) -> Unit) {
        taskCallback(useCase.appController.isEnabled())
    }
}
