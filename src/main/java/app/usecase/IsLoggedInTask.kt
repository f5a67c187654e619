/*
 * Task that answers its callback with the account API's isProfileDialogShown value.
 */
package app.usecase

class IsLoggedInTask(private val useCase: IsLoggedInUseCase) : ((Boolean) -> Unit) -> Unit {

    override fun invoke(taskCallback: (Boolean) -> Unit) {
        taskCallback(useCase.userController.isProfileDialogShown())
    }
}
