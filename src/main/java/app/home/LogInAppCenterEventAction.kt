/*
 * Sends a center-monitoring event to the home presenter's tracker. The event is named by its
 * class's simple name and carries the monitoring id of the show event this action was built with.
 */
package app.home

import com.evtadex.sister.InAppCenterUserMonitoringEvent
import com.evtadex.sister.InAppShowUserMonitoringEvent

class LogInAppCenterEventAction(private val presenter: HomePresenter, private val event: InAppShowUserMonitoringEvent) : () -> Unit {
    override fun invoke() {
        presenter.tracker.send(
            InAppCenterUserMonitoringEvent::class.java.simpleName,
            InAppCenterUserMonitoringEvent(
                event.monitoringId)
        )
    }
}
