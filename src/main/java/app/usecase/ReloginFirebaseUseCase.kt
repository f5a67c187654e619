/*
 * Turns a success flag and optional exception into a single Result callback, logging the outcome
 * with the user id each time. Success yields SuccessResult(Unit) after an info log. Failure logs
 * at ERROR level with the exception and yields an ErrorResult.
 */
package app.usecase

import com.evtadex.domain.exception.SisterException
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.domain.Logger2.LogLevel
import e.a.c.errors.ErrorType

class ReloginFirebaseUseCase(
    private val useCase: AutoReloginUseCase,
    private val userId: String,
    private val callback: (Result<Unit>) -> Unit
) :
    (Boolean, Exception?) -> Unit {
    override fun invoke(success: Boolean, exception: Exception?) {
        if (success) {
            useCase.tracker.info(
                "ReloginFirebaseUseCase",
                "Success for " + userId
            )
            callback(SuccessResult(Unit))
        } else {
            useCase.tracker.log(
                LogLevel.ERROR,
                "Failure for " + userId,
                exception,
                "ReloginFirebaseUseCase"
            )
            // When failure comes without an exception, a SisterException with
            // FIREBASE_RELOGIN_UNKNOWN is used, so the ErrorResult always holds an exception.
            callback(
                ErrorResult(
                    exception ?: SisterException(
                        ErrorType.FIREBASE_RELOGIN_UNKNOWN
                    )
                )
            )
        }
    }
}
