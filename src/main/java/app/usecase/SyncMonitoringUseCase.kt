package app.usecase

import app.api.AlertsApi
import app.api.MonitoringController
import app.model2.Monitoring
import app.provider.LocationListener
import app.provider.LocationTracker
import app.repository.MonitoringRepository
import app.repository.ServerContactsRepository
import e.a.c.util.Monitor
import e.a.c.util.Starter
import e.a.c.util.Startable

/**
 * Bundles the controller, providers, helpers and repositories that CreateMonitoringUseCase calls
 * after it creates a monitoring. The properties are public so that class can reach each of them.
 * The two alarm providers receive the new Monitoring, while the contact repository is cleared and
 * the monitoring repository stores its location.
 */
class SyncMonitoringUseCase(
    val monitoringController: MonitoringController,
    val serverContactController: AlertsApi,
    val deterrenceAlarmProvider: LocationTracker,
    val emergencyAlarmProvider: LocationListener,
    val pushNotificationHelper: Startable,
    val widgetHelper: Monitor,
    val wakeUpsPingHelper: Starter,
    val monitoringRepository: MonitoringRepository,
    val serverContactsRepository: ServerContactsRepository,
) : BaseUseCase2<Monitoring>() {
}
