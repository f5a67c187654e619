/*
 * Tracks which home card applies once the monitoring status result arrives: the menu cards when
 * monitors exist, otherwise the no-monitors card.
 */
package app.home

import app.domain.Logger2
import app.usecase.GetMonitoringStatusUseCase

private class SelectionChangedHandler (
    private val owner: HomePresenter
) : (GetMonitoringStatusUseCase.Result) -> Unit {
    override fun invoke(isSelected: GetMonitoringStatusUseCase.Result) {
        if (isSelected.hasMonitors) {
            owner.logger.trackEvent(Logger2.HomeEvent.SHOW_MENU_CARDS, false)
        } else {
            owner.logger.trackEvent(Logger2.HomeEvent.SHOW_NO_MONITORS_CARD, false)
        }
    }
}
