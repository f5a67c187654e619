/*
 * Fetches the user from userController and passes it to the callback unchanged.
 */
package app.usecase

import app.model2.UserProfile

internal class GetUserTask(
	private val useCase: UserSettingsUseCase,
) : ((UserProfile) -> Unit) -> Unit {
	override fun invoke(taskCallback: (UserProfile) -> Unit) {
		taskCallback(useCase.userController.getUser())
	}
}
