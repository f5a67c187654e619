package app.home

import app.model2.MonitoringWidgetState

/**
 * Widget "stop monitoring": with a monitoring running, opens the stop password dialog, or, while
 * the presenter has no monitoring yet, defers it to setCurrentMonitoring (PendingAction.STOP).
 */
class StopRequestHandler(private val owner: HomePresenter) : (MonitoringWidgetState) -> Unit {
    override fun invoke(state: MonitoringWidgetState) {
        if (state.isRemoteMonitoringForWidgetActive) {
            if (owner.monitoringData != null) {
                owner.openStopMonitoringPasswordConfirmation()
            } else {
                owner.pendingAction = HomePresenter.PendingAction.STOP
                owner.refreshMonitoring()
            }
        }
    }
}
