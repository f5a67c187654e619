/*
 * Declares a use case whose result is a monitoring id. It only exposes, as public fields, the
 * monitoring and alerts APIs, the event bus, the location tracker, the startable, the monitor, and
 * the monitoring and contacts repositories.
 */
package app.usecase

import app.api.MonitoringController
import app.model2.MonitoringId
import app.repository.MonitoringRepository
import app.repository.ServerContactsRepository
import app.provider.LocationTracker
import e.a.c.util.EventBus
import e.a.c.util.Startable
import e.a.c.util.Monitor
import app.api.AlertsApi

class MonitoringStatusUseCase(
    val monitoringController: MonitoringController,
    val eventHelper: EventBus,
    val serverContactController: AlertsApi,
    val deterrenceAlarmProvider: LocationTracker,
    val pushNotificationHelper: Startable,
    val widgetHelper: Monitor,
    val monitoringRepository: MonitoringRepository,
    val serverContactsRepository: ServerContactsRepository,
) : BaseUseCase2<MonitoringId>()
