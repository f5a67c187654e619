/*
 * Responds to the perform-stop event by having the presenter open the stop-monitoring password
 * confirmation.
 */
package app.home

import com.evtadex.sister.HomeMonitorsStopPerformStopEvent

class StopMonitoringHandler(val owner: HomePresenter) : Function1<HomeMonitorsStopPerformStopEvent, Unit> {
	override fun invoke(p1: HomeMonitorsStopPerformStopEvent) {
		owner.openStopMonitoringPasswordConfirmation()
	}
}
