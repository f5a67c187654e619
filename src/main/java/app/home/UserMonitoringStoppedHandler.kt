/*
 * Responds to a monitoring-stopped event by having the owning presenter refresh its monitoring
 * state.
 */
package app.home

import com.evtadex.domain.UserMonitoringStoppedEvent

class UserMonitoringStoppedHandler(private val owner: HomePresenter) : (UserMonitoringStoppedEvent) -> Unit {
    override fun invoke(event: UserMonitoringStoppedEvent) {
        HomePresenter.TAG
        owner.refreshMonitoring()
    }
}
