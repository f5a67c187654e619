/*
 * Success listener for a monitoring owner's task: logs an info line with the message and document
 * id, then calls the owner back with SuccessResult(Unit).
 */
package app.data

import app.result.SuccessResult
import com.google.android.gms.tasks.OnSuccessListener

class SuccessLogger<TResult>(
    private val owner: MonitoringOwner,
    private val message: String
) : OnSuccessListener<Void> {

    /**
     * The task's value is ignored.
     */
    override fun onSuccess(taskArtifact: Void?) {
        owner.monitoringController.tracker.info(
            "MonitoringController",
            "Success $message ${owner.documentId}"
        )

        owner.callback(
            SuccessResult(Unit)
        )
    }
}
