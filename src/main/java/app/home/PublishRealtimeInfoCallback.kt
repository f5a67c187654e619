/*
 * Callback for publishing realtime information for a monitoring. It logs success or failure under
 * the monitoring's token, described through MonitoringToken. The returned realtime info is not
 * used.
 */
package app.home

import app.model2.Monitoring
import app.model2.GeoPoint
import app.model2.MonitoringToken
import app.model2.RealtimeInfo
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

internal class PublishRealtimeInfoCallback(
    private val realtimeInfo: Monitoring,
    private val presenter: HomePresenter,
    location: GeoPoint
) : (Result<RealtimeInfo>) -> Unit {
    override fun invoke(result: Result<RealtimeInfo>) {
        when (result) {
            is SuccessResult -> {
                presenter.logger.log("HomePresenter",
                    "publishRealtimeInfo success for token ${MonitoringToken.describe(realtimeInfo.token)}")
            }

            is ErrorResult -> {
                presenter.logger.log("HomePresenter",
                    "publishRealtimeInfo failure for token ${MonitoringToken.describe(realtimeInfo.token)}")
                val exception = result.exception
                // Failures also print the stack trace, in addition to the log line.
                exception.printStackTrace()
            }
        }
    }
}
