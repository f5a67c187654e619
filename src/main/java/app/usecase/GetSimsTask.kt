/*
 * Reads the monitoring controller's widget state and passes it to the callback as is, with no
 * Result wrapper.
 */
package app.usecase

import app.model2.MonitoringWidgetState

class GetSimsTask(private val owner: MonitoringFlow)
  : Function1<(MonitoringWidgetState) -> Unit, Unit> {
  override fun invoke(taskCallback: (MonitoringWidgetState) ->  Unit) {
    val result = owner.monitoringController.widgetState
    taskCallback(result)
  }
}
