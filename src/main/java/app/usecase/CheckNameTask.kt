/*
 * Runs checkEmail on the stored string through the owner's account API.
 */
package app.usecase

import app.result.Result

/**
 * Task checking [value] through the user controller.
 */
class CheckNameTask internal constructor(
  private val interactor: UserFlagUseCase,
  private val value: String
) : Function1<(Result<Boolean>) -> Unit, Unit> {
  /**
   * The Result is passed on unchanged, errors included.
   */
  override fun invoke(taskCallback: (Result<Boolean>) -> Unit) = taskCallback(interactor.userController.checkEmail(value))
}
