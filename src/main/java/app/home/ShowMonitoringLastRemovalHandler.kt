/*
 * Answers a show-last-removal event by queuing a ShowMonitorDialogAction on the presenter's
 * lifecycle queue instead of running it immediately.
 */
package app.home

import com.evtadex.sister.ActivityActionShowMonitoringLastRemoval

class ShowMonitoringLastRemovalHandler(val owner: HomePresenter): (ActivityActionShowMonitoringLastRemoval)-> Unit {

    override fun invoke(event: ActivityActionShowMonitoringLastRemoval) {
        owner.lifecycleQueue.queueTask(ShowMonitorDialogAction(owner))
    }
}
