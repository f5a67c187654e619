package app.usecase

import app.result.Result

/**
 * Task checking [name] through the user controller.
 */
class CheckNameTask internal constructor(
  private val owner: UserFlagUseCase,
  private val name: String?
) : Function1<(Result<Boolean>) -> Unit, Unit> {
  /**
   * A null name is passed through as is, and checkName decides how to handle it.
   */
  override fun invoke(taskCallback: (Result<Boolean>) -> Unit) = taskCallback(owner.userController.checkName(name))
}
