/*
 * loadSettings passes execute a task that fetches the user from AccountApi and hands it to the
 * given callback.
 */
package app.usecase

import app.api.AccountApi
import app.model2.MyUser

class GetSettingsUseCase(private val userController: AccountApi) :
	BaseUseCase<MyUser>() {
	fun loadSettings(callback: (MyUser) -> Unit) {
		execute(action = { taskCallback ->
			taskCallback(userController.getUser())
		}, callback = callback)
	}
}
