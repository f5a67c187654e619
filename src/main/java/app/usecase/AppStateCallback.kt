package app.usecase

internal class AppStateCallback(
        private val appTask: AppStateCheckTask) : ((Boolean) -> Unit) -> Unit {

    /**
     * Passes checkAndClearFirstOpen() straight through, not wrapped in a Result; exceptions are not caught here.
     */
    override fun invoke(taskCallback: (Boolean) -> Unit) {
        taskCallback(appTask.appController.checkAndClearFirstOpen())
    }

}
