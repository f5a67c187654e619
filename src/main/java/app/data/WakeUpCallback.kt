/*
 * Continuation for a Firebase callable function: it reads the call's returned data, logs it, and
 * reports SuccessResult(Unit) to the callback. Any exception while reading the result is logged at
 * error level and reported as an ErrorResult instead. then returns whatever the callback returns.
 */
package app.data

import app.domain.Logger2 as Tracker
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult

class WakeUpCallback<TResult, TContinuationResult>(
    val owner: MonitoringControllerImpl,
    val message: String,
    val callback: (Result<Unit>) -> Unit
) : Continuation<HttpsCallableResult, Any?> {

    override fun then(task: Task<HttpsCallableResult>): Any? =
        try {
            // task.result throws when the call failed, which sends control to the catch.
            val result = task.result?.data

            // Only dev builds show the toast
            if ("pro" == "dev") {
                owner.appExecutor.execute(ToastAction(this@WakeUpCallback))
            }

            owner.tracker.info("MonitoringController", "Wake up cloud function returned $result")

            // The returned data is only logged; the callback always receives Unit on success.
            callback(SuccessResult(Unit))
        } catch (e: Exception) {
            owner.tracker.log(
                Tracker.LogLevel.ERROR,
                "Cloud wake up error",
                e,
                "MonitoringController"
            )

            callback(ErrorResult(e))
        }
}
