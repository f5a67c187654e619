package app.usecase

import e.a.c.s.monitoring.Removable

class ListenMonitoringTask internal constructor(
  private val owner: MonitoringUseCase,
  private val churchId: String,
  private val userId: String,
  private val createFn: (Any, Any) -> Any,
  private val updateFn: (Any, Any) -> Any
) : Function1<(Removable) -> Unit, Unit> {

  override operator fun invoke(taskCallback: (Removable) -> Unit) {
    // The callback must exist first because listenMonitoring takes it.
    val update = ListenMonitoringCallback(
        owner, updateFn, userId, churchId, createFn)
    val listener = owner.monitoringController.listenMonitoring(churchId, userId, update)
    // The listener is wrapped with userId into the Removable given to the caller.
    val removable = owner.monitoringController.toRemovable(userId, listener)

    return taskCallback(removable)
  }

}
