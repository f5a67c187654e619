/*
 * Stops either the current monitoring or the one for a given place. After a successful stop it
 * tears down local state in order: notifications, the deterrence provider, monitor flags, stored
 * monitoring, the widget, an event, live data and server contacts. The controller's Result is
 * passed on either way.
 */
package app.usecase

import app.data.live.MonitoringLiveRepository
import app.model2.MonitoringId
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.DidStopMonitoringEvent

internal class StopMonitoringTask2(private val task: MonitoringStatusUseCase, private val placeId: String? ) : ((Result<MonitoringId>) -> Unit) -> Unit {

    override fun invoke(taskCallback: (Result<MonitoringId>) -> Unit) {
        // A null placeId selects stopCurrentMonitoring; otherwise only that place's monitoring is
        // stopped.
        val result = if (placeId == null) {
            task.monitoringController.stopCurrentMonitoring()
        } else {
            task.monitoringController.stopMonitoring(placeId)
        }
        if (result is SuccessResult) {
            task.tracker.info("StopMonitoringUseCase", "Stopped monitoring")
            task.pushNotificationHelper.clear()
            task.deterrenceAlarmProvider.pause()
            task.deterrenceAlarmProvider.stop()
            // runCatching drops any failure here so that the later cleanup steps still run.
            runCatching { task.serverContactController.setMonitorFlags(null) }
            task.monitoringController.clearMonitoring()
            task.widgetHelper.resetMonitoringWidget()
            task.eventHelper.send(DidStopMonitoringEvent::class.java.simpleName, DidStopMonitoringEvent())
            (task.monitoringRepository as MonitoringLiveRepository).setData(null)
            task.serverContactsRepository.clearContacts()
        }
        // The result is passed on even on failure, and no cleanup happens in that case.
        taskCallback(result)
    }

}
