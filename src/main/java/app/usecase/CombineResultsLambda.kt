/*
 * Starts two listeners for one chronometer key, one for monitoring state and one for realtime
 * info. It passes the combined Cancellable from the monitoring controller to the task callback.
 */
package app.usecase

import app.model2.MonitoringToken
import app.model2.RealtimeInfo
import e.a.c.s.monitoring.Cancellable
import e.a.c.s.monitoring.UserMonitoringFirebaseData

class CombineResultsLambda internal constructor(
        private val owner: MonitoringAlertFlow,
        private val chronometer: String,
        private val callback: (MonitoringToken, UserMonitoringFirebaseData) -> Unit,
        private val onRealtimeUpdate: (MonitoringToken, RealtimeInfo) -> Unit,
        private val onFailure: (MonitoringToken, Exception) -> Unit) : Function1<(Cancellable) -> Unit, Unit> {

    /**
     * Both listeners share chronometer and onFailure. listenToMonitoringState registers before listenToRealtimeInfo,
     * and cancelMonitoring merges them into one Cancellable.
     */
    operator override fun invoke(taskCallback: (Cancellable) -> Unit) {
        // Updates from each listener reach the caller's callback or onRealtimeUpdate through the
        // ListenMonitoringChangeTask and ListenRealtimeInfoTask wrappers. The task callback is
        // called once, after both listen calls have returned.
        taskCallback(this.owner.monitoringController!!.cancelMonitoring(this.chronometer,
                this.owner.monitoringController.listenToMonitoringState(this.chronometer,
                        ListenMonitoringChangeTask(this.owner, this.callback, this.chronometer, this.onFailure)),
                this.owner.monitoringController.listenToRealtimeInfo(this.chronometer,
                        ListenRealtimeInfoTask(this.owner, this.onRealtimeUpdate, this.chronometer, this.onFailure))))
    }
}
