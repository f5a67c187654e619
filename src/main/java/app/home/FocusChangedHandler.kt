/*
 * On a focus-change event with a non-null monitoring id, selects the matching marker on the home
 * presenter through MonitoringToken.of(id).value.
 */
package app.home

import com.evtadex.sister.HomeUserMonitoringsFocusChanged
import app.model2.MonitoringToken

class FocusChangedHandler(private val owner: HomePresenter): (HomeUserMonitoringsFocusChanged) -> Unit {

    override fun invoke(p1: HomeUserMonitoringsFocusChanged) {
        p1.monitoringId?.let {
            owner.selectMarker(MonitoringToken.of(it).value)
        }
    }
}
