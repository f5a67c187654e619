/*
 * On this event, wraps the event's serverContact in ServerContactSelected and sets it as
 * HomePresenter's cardContent value. Nothing else changes.
 */
package app.home

import com.evtadex.sister.HomeMonitorsRequestCallEndContactMonitoring

internal class ContactMonitoringEndHandler(
    private val presenter: HomePresenter
) : Function1<HomeMonitorsRequestCallEndContactMonitoring, Unit> {

    override fun invoke(event: HomeMonitorsRequestCallEndContactMonitoring) = with(presenter) {
        cardContent.setValue(ServerContactSelected(event.serverContact))
    }
}
