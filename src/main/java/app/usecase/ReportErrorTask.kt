/*
 * Turns a login failure into an error for the caller. From the result of a string lookup, it
 * tracks a LOGIN_FAILURE with either the string or the lookup's exception text, then fails the
 * callback with a SisterException of the given type. The message reads "<string or exception>|
 * <message>", so value "X" with message "m" gives "X| m".
 */
package app.usecase

import app.domain.Logger2
import e.a.c.errors.ErrorType
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.exception.SisterException

class ReportErrorTask(
    private val logger: Logger2,
    private val callback: (Result<Nothing>) -> Unit,
    private val errorType: ErrorType,
    private val message: String,
    private val exception: Exception?
) : ((Result<String>) -> Unit) {
    override fun invoke(result: Result<String>) {
        when (result) {
            is SuccessResult -> {
                val result = result.value
                logger.trackWithDetails(Logger2.LogLevel.LOGIN_FAILURE, result)
                callback(
                    ErrorResult(
                        if (exception != null) SisterException(errorType, "$result| $message", exception)
                        else SisterException(errorType, "$result| $message")
                    )
                )
            }
            is ErrorResult -> {
                val e = result.exception
                logger.trackWithDetails(Logger2.LogLevel.LOGIN_FAILURE, e.toString())
                callback(
                    ErrorResult(
                        SisterException(errorType, "$e| $message", exception ?: e)
                    )
                )
            }
        }
    }
}
