package app.camera

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import e.h.b.e_2

class ResultCallbackAdapter(private val callback: (Result<Unit>) -> Unit) : e_2 {
    override fun a(e: Exception) {
        // The original exception becomes the cause of the wrapping one.
        callback(ErrorResult(Exception(e)))
    }

    override fun b() {
        callback(SuccessResult<Unit>(Unit))
    }
}
