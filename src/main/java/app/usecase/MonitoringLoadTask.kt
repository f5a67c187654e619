/*
 * Use case that holds the controllers, providers and repositories a monitoring update needs.
 * launch runs a MonitoringUpdateLambda through execute and delivers its Result to the callback.
 */
package app.usecase

import app.api.AlertsApi
import app.api.MonitoringController
import app.model2.Destination
import app.model2.Monitoring
import app.provider.LocationListener
import app.provider.LocationTracker
import app.repository.MonitoringRepository
import app.repository.ServerContactsRepository
import app.result.Result
import e.a.c.util.Monitor
import e.a.c.util.Startable

class MonitoringLoadTask(val monitoringController: MonitoringController,
                         val serverContactController: AlertsApi,
                         val deterrenceAlarmProvider: LocationTracker,
                         val emergencyAlarmProvider: LocationListener,
                         val pushNotificationHelper: Startable,
                         val widgetHelper: Monitor,
                         val monitoringRepository: MonitoringRepository,
                         val serverContactsRepository: ServerContactsRepository


) : BaseUseCase2<Monitoring>() {

    fun launch(contactIds: List<String>? = null,
               alarmId: Int? = null,
               location: Destination? = null,
               saved: Boolean = false,
               callback: (Result<Monitoring>) -> Unit) {

        // Arguments are passed by position, so contactIds goes into the lambda's alarmId field and
        // alarmId into its monitoringId field. With all defaults, the update is requested with
        // null contacts, id and location, and with saved false.
        execute(callback, MonitoringUpdateLambda(this, contactIds, alarmId, location, saved))

    }
}
