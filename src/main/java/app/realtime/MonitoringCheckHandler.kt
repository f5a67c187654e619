/*
 * Handles the result of a monitoring check. If the check succeeds but returns no monitoring, or a
 * monitoring that is not in alert, the emergency alarm service is asked to stop. A failed check is
 * only logged, and no stop is requested.
 */
package app.realtime

import com.evtadex.sister.services.EmergencyAlarmService
import app.domain.Logger2 as Logger
import app.model2.Monitoring
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class MonitoringCheckHandler(private val service: EmergencyAlarmService): (Result<Monitoring?>) -> Unit {
    override fun invoke(result: Result<Monitoring?>) {
        when(result) {
            is SuccessResult -> {
                val v = result.value
                // A null value counts the same as isAlert being false: both lead to a stop
                // request. Only isAlert true avoids one.
                if (v == null || !v.isAlert) {
                    service.logger.info(
                        "EmergencyAlarmService",
                        "Stopping emergency alarm service"
                    )
                    EmergencyAlarmService.requestStop()
                }
            }
            is ErrorResult -> {
                service.logger.log(Logger.LogLevel.ERROR, "Failed monitoring check", result.exception, "EmergencyAlarmService")
            }
        }
    }
}
