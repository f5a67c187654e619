package app.realtime.tracking

import app.domain.Logger2
import app.model2.GeoPoint
import app.model2.RealtimeInfo
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.sister.services.realtime.WakeUpService

/**
 * Logs the outcome of publishing one location from WakeUpService.
 */
class RealtimePublishHandler(
    private val service: WakeUpService,
    private val location: GeoPoint
) : (Result<RealtimeInfo>) -> Unit {
    override fun invoke(result: Result<RealtimeInfo>) {
        when (result) {
            is SuccessResult -> service.logger.debug("WakeUpService", "Published location $location")
            is ErrorResult -> service.logger.log(
                Logger2.LogLevel.WARNING, "Could not publish location $location", result.exception, "WakeUpService"
            )
        }
    }
}
