/*
 * Handles the outcome of a route estimate for one destination. A success shows an alert with the
 * route's duration. A failure is logged with the destination's name and still shows an alert, with
 * no duration.
 */
package app.home

import app.domain.Logger2 as Logger
import app.model2.Destination
import app.model2.DestinationRoute
import app.model2.PreciseSeconds
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class EstimationResultHandler(
        private val presenter: MonitoringDestinationPresenter,
        private val destination: Destination) : Function1<Result<DestinationRoute>, Unit> {
    override fun invoke(result: Result<DestinationRoute>) {
        when (result) {
            is SuccessResult<DestinationRoute> -> {
                presenter.showAlert(PreciseSeconds(result.value.durationInPreciseSeconds))
            }
            is ErrorResult -> {
                presenter.logger.logException(Logger.LogLevel.NO_ESTIMATION, "No estimation to $destination", result.exception, "MonitoringDestinationPresenter")
                presenter.showAlert(null)
            }
        }
    }
}
