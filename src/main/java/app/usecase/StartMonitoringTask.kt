/*
 * Declares a use case with a Unit result that holds the monitoring controller, the event bus and a
 * LocationTracker.
 */
package app.usecase

import app.api.MonitoringController
import app.provider.LocationTracker
import e.a.c.util.EventBus

class StartMonitoringTask(val monitoringController: MonitoringController,
                          val eventHelper: EventBus,
                          val deterrenceAlarmProvider: LocationTracker): BaseUseCase2<Unit>()
