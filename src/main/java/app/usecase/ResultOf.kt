package app.usecase

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

/**
 * Runs [block] on the calling thread: its value comes back as a [SuccessResult], an exception it throws as an
 * [ErrorResult].
 */
inline fun <T> resultOf(block: () -> T): Result<T> = try {
    SuccessResult(block())
} catch (e: Exception) {
    ErrorResult(e)
}
