/*
 * Failure listener for a monitoring owner's task: logs the exception at error level with the
 * message and document id, then hands it on to the owner as an ErrorResult.
 */
package app.data

import app.domain.Tracker
import app.result.ErrorResult
import com.google.android.gms.tasks.OnFailureListener

class FailureLogger(
    private val owner: MonitoringOwner,
    private val message: String
) : OnFailureListener {

    override fun onFailure(it: Exception) {
        owner.monitoringController.tracker.log(
            Tracker.LogLevel.ERROR,
            "Error $message ${owner.documentId}",
            it,
            "MonitoringController"
        )

        owner.callback(ErrorResult(it))
    }
}
