/*
 * On each monitoring-list update event, queues a ShowMonitorsAction for the HomePresenter, without
 * reading the event.
 */
package app.home

import com.evtadex.sister.ActivityActionUpdateMonitoringList

class MonitoringListUpdateHandler(val owner: HomePresenter) : (ActivityActionUpdateMonitoringList) -> Unit {
    override operator fun invoke(event: ActivityActionUpdateMonitoringList) {
        owner.lifecycleQueue.queueTask(ShowMonitorsAction(owner))
    }

}
