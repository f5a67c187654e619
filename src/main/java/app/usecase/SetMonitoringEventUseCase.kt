package app.usecase

import app.api.MonitoringController
import e.a.c.util.EventBus

/**
 * Carries the monitoring controller and event bus that SetHeatMapOptionUseCase uses.
 */
class SetMonitoringEventUseCase(
    val monitoringController: MonitoringController,
    val eventHelper: EventBus
) : BaseUseCase<Unit>() {

}
