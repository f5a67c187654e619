package app.usecase

/**
 * Saves the feature flag in the background.
 */
class ToggleFeatureTask(
  private val owner: UserCommandUseCase,
  private val enable: Boolean
) : ((Unit) -> Unit) -> Unit {
  override fun invoke(taskCallback: (Unit) -> Unit) {
    owner.userController.setFeatureEnabled(enable)

    // The callback fires only after setFeatureEnabled returns without throwing.
    return taskCallback(Unit)
  }
}
