/*
 * Passes a Result<Unit> on to an optional callback, sending a fresh SuccessResult(Unit) on success
 * and the error unchanged; a null callback drops it.
 */
package app.ui.components

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class ResultForwarder(private val callback: ((Result<Unit>) -> Unit)?) : (Result<Unit>) -> Unit {
    override fun invoke(res: Result<Unit>) {
        when (res) {
            is SuccessResult -> callback?.invoke(SuccessResult(Unit))
            is ErrorResult -> callback?.invoke(res)
        }
    }

}
