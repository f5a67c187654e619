package app.home

import app.usecase.ServiceWatchUseCase.ServiceCheckResult

/**
 * Result of the start-up panic service probe: marks the check done and, when the user should turn
 * the service on or it stopped answering, opens the accessibility settings.
 */
class StartupCheckCallback(val presenter: HomePresenter) : (ServiceCheckResult) -> Unit {
    override fun invoke(result: ServiceCheckResult) {
        presenter.isStartupChecked = true
        if (result != ServiceCheckResult.NO_ACTION) {
            StopMonitoringCallback(this)()
        }
    }
}
