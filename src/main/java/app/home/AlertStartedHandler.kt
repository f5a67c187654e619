/*
 * Handles HomeAlertStarted by having HomePresenter refresh monitoring, without reading the event.
 */
package app.home

import com.evtadex.sister.HomeAlertStarted

internal class AlertStartedHandler(
    private val presenter: HomePresenter
) : Function1<HomeAlertStarted, Unit> {

    override fun invoke(event: HomeAlertStarted) = with(presenter) {
        refreshMonitoring()
    }
}
