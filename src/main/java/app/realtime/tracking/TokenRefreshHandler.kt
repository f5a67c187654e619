package app.realtime.tracking

import app.domain.Logger2
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.sister.services.realtime.PushService

/**
 * Result of storing a new FCM token (PushService.onNewToken → SetUserLambda): logs whether it was saved.
 */
class TokenRefreshHandler(private val service: PushService) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is SuccessResult -> service.logger.debug("PushService", "Push token saved")
            is ErrorResult -> service.logger.warn(Logger2.LogLevel.PUSH_TOKEN_SAVE_FAILED, "Push token not saved", result.exception, "PushService")
        }
    }
}
