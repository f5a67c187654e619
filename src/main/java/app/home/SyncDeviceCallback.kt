package app.home

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

/**
 * Logs the outcome of the start-up device sync.
 */
class SyncDeviceCallback(val presenter: HomePresenter) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is SuccessResult -> presenter.logger.debug("HomePresenter", "Device synced")
            is ErrorResult -> presenter.logger.debug("HomePresenter", "Device sync failed: ${result.exception}")
        }
    }
}
