/*
 * Applies a monitoring update. On success it passes the new monitoring to contacts, notifications,
 * the widget, the alarm providers and storage, then returns the update result unchanged.
 */
package app.usecase

import app.model2.Destination
import app.model2.Monitoring
import app.result.Result
import app.result.SuccessResult

class MonitoringUpdateLambda internal constructor(
        private val owner: MonitoringLoadTask,
        private val alarmId: List<String>?,
        private val monitoringId: Int?,
        private val location: Destination?,
        private val saved: Boolean) : Function1<(Result<Monitoring>) -> Unit, Unit> {

    override fun invoke(taskCallback: (Result<Monitoring>) -> Unit) {
        val updateResult = this.owner.monitoringController.updateMonitoring(this.alarmId, this.monitoringId, this.location)
        if (updateResult is SuccessResult<Monitoring>) {
            val newMonitoring = updateResult.value
            this.owner.monitoringController.saveContacts(newMonitoring.contactIds)
            this.owner.pushNotificationHelper!!.start()
            this.owner.serverContactController!!.incrementMonitoringCounts(newMonitoring.contactIds)
            this.owner.serverContactController!!.setMonitorFlags(newMonitoring.contactIds)
            this.owner.widgetHelper!!.onAlertChanged(true)
            // With saved true, the deterrence provider is paused before any restart. The final
            // start call runs in every success case.
            if (this.saved) {
                this.owner.deterrenceAlarmProvider!!.pause()
            }
            // A non-null monitoringId while the provider is running triggers stop, then resume.
            // For saved true, id 5 and a running provider, the calls are pause, stop, resume,
            // start.
            if (this.monitoringId != null && this.owner.deterrenceAlarmProvider!!.isRunning()) {
                this.owner.deterrenceAlarmProvider!!.stop()
                this.owner.deterrenceAlarmProvider!!.resume()
            }
            this.owner.deterrenceAlarmProvider!!.start(newMonitoring)
            this.owner.emergencyAlarmProvider!!.onLocation(newMonitoring)
            this.owner.monitoringController.setMonitoring(newMonitoring)
            this.owner.monitoringRepository!!.saveLocation(newMonitoring)
            this.owner.serverContactsRepository!!.clearContacts()
        }
        // A failed update skips all side effects and is passed through as is.
        taskCallback(updateResult)
    }
}
