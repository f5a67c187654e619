/*
 * Logs the outcome of publishing realtime info through the app tracker. A success is logged at
 * debug level; a failure is logged as a warning with its exception. No state is changed, and a
 * failure is not retried.
 */
package app.realtime

import com.evtadex.sister.SisterApplication.Companion.tracker
import app.domain.Logger2 as Logger
import app.model2.RealtimeInfo
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

object RealtimeInfoPublishHandler: (Result<RealtimeInfo?>) -> Unit {
    override fun invoke(result: Result<RealtimeInfo?>) {
        when(result) {
            is SuccessResult -> {
                val v = result.value
                tracker.debug("EmergencyAlarmService", "Realtime info published")
            }
            is ErrorResult -> {
                tracker.log(Logger.LogLevel.WARNING, "Error when try to publish location", result.exception, "EmergencyAlarmService")
            }
        }
    }
}
