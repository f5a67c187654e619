package app.home

import app.model2.MonitoringWidgetState

/**
 * Widget "start monitoring": with no monitoring running, reloads the server contacts (flagged as
 * monitors from the widget's ticked ids) and starts with them once loaded (PendingAction.START).
 */
class SecretKey2(private val owner: HomePresenter) : (MonitoringWidgetState) -> Unit {
    override fun invoke(state: MonitoringWidgetState) {
        if (state.isRemoteMonitoringForWidgetActive) {
            owner.setCardState(HomePresenter.CardState.Monitors)
        } else {
            owner.pendingAction = HomePresenter.PendingAction.START
            owner.loadServerContacts()
        }
    }
}
