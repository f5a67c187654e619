/*
 * Reports through the callback whether the user controller says the invite tutorial is hidden.
 */
package app.usecase

class GetTriggerStateTask(private val useCase: UserStatusTask) : ((Boolean) -> Unit) -> Unit {
	
	override operator fun invoke(taskCallback: (Boolean) -> Unit) {
	
		taskCallback(useCase.userController.isInviteTutorialHidden())
	}
}
