/*
 * Reports the monitoring setting and whether monitoring is effectively running, which also needs
 * the premium listener to be active. load runs the check through execute.
 */
package app.usecase

import app.api.MonitoringController
import app.listener.StatusListener

class GetMonitoringStatusUseCase2(
	val monitoringController: MonitoringController,
	val premiumManager: StatusListener
) : BaseUseCase<GetMonitoringStatusUseCase2.Result>() {
	fun load(callback: (Result) -> Unit) {
		execute(callback) { taskCallback ->
			val premium = premiumManager.isActive
			// For example, enabled without premium gives Result(true, false).
			taskCallback(Result(monitoringController.isEnabled() , premium && monitoringController.isEnabled()))
		}
	}

	data class Result(val setting: Boolean , val runtimeValue: Boolean)
}
