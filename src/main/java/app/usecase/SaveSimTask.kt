/*
 * Stores the activity type through the account API, then reports that same value as a success.
 */
package app.usecase

import app.model2.RealtimeInfo
import app.result.Result
import app.result.SuccessResult

class SaveSimTask(
  private val owner: SaveSessionUseCase,
  private val sim: RealtimeInfo.ActivityType)
  : Function1<(Result<RealtimeInfo.ActivityType>) -> Unit, Unit> {
  override fun invoke(taskCallback: (Result<RealtimeInfo.ActivityType>) -> Unit) {
    owner.userController.setActivityType(sim)
    // This is reached only if setActivityType returns normally.
    taskCallback(SuccessResult(sim))
  }
}
