/*
 * Fetches the user profile from the account API and forwards its Result unchanged to the callback.
 */
package app.usecase

import app.model2.UserProfile
import app.result.Result

class GetUserDataTask(private val owner: UserDataUseCase)
  : Function1<(Result<UserProfile>) -> Unit, Unit> {
  override fun invoke(taskCallback: (Result<UserProfile>) -> Unit) {
    taskCallback(owner.userController.getUserProfile())
  }
}
