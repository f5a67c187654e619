package app.usecase

import app.model2.monitoring.ActionResult

class CombineResultsLambda internal constructor(
        private val owner: MonitoringAlertFlow,
        private val chronometer: String,
        private val callback: (Any?, Any?) -> Unit,
        private val litener: (Any?, Any?) -> Unit,
        private val stats: (Any?, Any?) -> Unit) : Function1<(ActionResult) -> Unit, Unit> {

    /**
     * Both listeners share chronometer and stats. listenChanges registers before listenRealtime,
     * and combine merges them into one ActionResult.
     */
    operator override fun invoke(taskCallback: (ActionResult) -> Unit) {
        taskCallback(this.owner.monitoringController!!.combine(this.chronometer,
                this.owner.monitoringController.listenChanges(this.chronometer,
                        ListenMonitoringChangeTask(this.owner, this.callback, this.chronometer, this.stats)),
                this.owner.monitoringController.listenRealtime(this.chronometer,
                        ListenRealtimeInfoTask(this.owner, this.litener, this.chronometer, this.stats))))
    }
}
