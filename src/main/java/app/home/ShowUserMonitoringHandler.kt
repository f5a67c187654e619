/*
 * Opens the user-monitorings card for an in-app event. It logs the described monitoring id,
 * switches the card state, and queues LogInAppCenterEventAction through postDelayedOnMainThread
 * with 50L. It then selects the marker without waiting for that action.
 */
package app.home

import com.evtadex.sister.InAppShowUserMonitoringEvent
import app.model2.MonitoringToken
import app.util.postDelayedOnMainThread

class ShowUserMonitoringHandler(private val owner: HomePresenter): (InAppShowUserMonitoringEvent) -> Unit {

    override fun invoke(p1: InAppShowUserMonitoringEvent) {
        owner.logger.debug("HomePresenter", "Showing user monitoring for " + MonitoringToken.describe(p1.monitoringId))
        owner.setCardState(HomePresenter.CardState.UserMonitorings)
        postDelayedOnMainThread(50L, LogInAppCenterEventAction(owner, p1))
        owner.selectMarker(p1.monitoringId)
    }
}
