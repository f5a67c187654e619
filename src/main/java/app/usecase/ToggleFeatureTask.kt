package app.usecase

/**
 * Saves the feature flag in the background.
 */
class ToggleFeatureTask(
  private val owner: UserCommandUseCase,
  private val enable: Boolean
) : ((Unit) -> Unit) -> Unit {
  override fun invoke(taskCallback: (Unit) -> Unit) {
    owner.userController.setInviteTutorialHidden(enable)

    // The callback fires only after setInviteTutorialHidden returns without throwing.
    return taskCallback(Unit)
  }
}
