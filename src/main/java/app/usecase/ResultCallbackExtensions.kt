package app.usecase

import app.result.ErrorResult
import app.result.Result

/** Hands this exception to a task callback as its ErrorResult, with nothing else done. */
fun <V> Exception.reportErrorOnly(taskCallback: (Result<V>) -> Unit) = taskCallback(ErrorResult(this))
