/*
 * Handles DidStopMonitoringEvent by first setting HomePresenter's card to AtRest and then clearing
 * its monitoring state.
 */
package app.home

import com.evtadex.domain.DidStopMonitoringEvent

internal class MonitoringStoppedHandler(
    private val presenter: HomePresenter
) : Function1<DidStopMonitoringEvent, Unit> {

    override fun invoke(event: DidStopMonitoringEvent) = with(presenter) {
        setCardState(HomePresenter.CardState.AtRest)
        clearMonitoringState()
    }
}
