/*
 * Starts a monitoring subscription for one church and user and hands the resulting Removable to
 * the task callback.
 */
package app.usecase

import app.model2.UserId
import e.a.c.s.monitoring.MonitoringViewer
import e.a.c.s.monitoring.Removable

class ListenMonitoringTask internal constructor(
  private val owner: MonitoringUseCase,
  private val churchId: String,
  private val userId: String,
  private val createFn: (UserId, Exception) -> Unit,
  private val updateFn: (UserId, MonitoringViewer) -> Unit
) : Function1<(Removable) -> Unit, Unit> {

  override operator fun invoke(taskCallback: (Removable) -> Unit) {
    // The callback must exist first because fetchViewer takes it.
    val update = ListenMonitoringCallback(
        owner, updateFn, userId, churchId, createFn)
    // updateFn becomes onChanged, createFn becomes onError, and churchId serves as the name shown
    // in error logs.
    val listener = owner.monitoringController.fetchViewer(churchId, userId, update)
    // The listener returned by fetchViewer goes straight into removeMonitoring, whose return value
    // is what the callback receives.
    val removable = owner.monitoringController.removeMonitoring(userId, listener)

    return taskCallback(removable)
  }

}
