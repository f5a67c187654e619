/*
 * Focuses the home presenter on the card's monitoring. A card with a null monitoringId is ignored.
 */
package app.home

import com.evtadex.sister.HomeUserMonitoringsOpenedCard

class MonitoringsOpenedHandler(
    private val presenter: HomePresenter,
) : (HomeUserMonitoringsOpenedCard) -> Unit {
    override fun invoke(summary: HomeUserMonitoringsOpenedCard) {
        summary.monitoringId?.let(presenter::focusUserMonitoring)
    }
}
