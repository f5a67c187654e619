/*
 * When a monitoring is cancelled externally, asks the home presenter to refresh its monitoring.
 */
package app.home

import com.evtadex.sister.MonitoringCancelledExternally

class MonitoringCancelHandler(private val owner: HomePresenter): (MonitoringCancelledExternally) -> Unit {

    override fun invoke(p1: MonitoringCancelledExternally) {
        owner.refreshMonitoring()
    }
}
