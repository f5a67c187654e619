/*
 * Converts Picasso's load callback into a Result: errors are wrapped in a new Exception, and
 * success becomes SuccessResult(Unit).
 */
package app.camera

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.squareup.picasso.Callback

class ResultCallbackAdapter(private val callback: (Result<Unit>) -> Unit) : Callback {
    override fun onError(e: Exception) {
        callback(ErrorResult(Exception(e)))
    }

    override fun onSuccess() {
        callback(SuccessResult<Unit>(Unit))
    }
}
