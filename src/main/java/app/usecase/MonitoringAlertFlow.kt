package app.usecase

import e.a.c.s.monitoring.Cancellable

/**
 * Like MonitoringStatusFlow, but it yields Cancellable values and tracking is switched off.
 */
class MonitoringAlertFlow constructor(val monitoringController: app.api.MonitoringController)
  : BaseUseCase<Cancellable>() {
  /** This is a use case that really should not be tracked. */
  override fun shouldTrack() = false
}
