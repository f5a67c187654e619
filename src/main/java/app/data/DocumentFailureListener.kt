/*
 * Failure listener for a Firestore document lookup: logs the exception at error level with the
 * collection and document id. It then calls back with null, so the caller sees the same outcome as
 * a missing document.
 */
package app.data

import app.domain.Logger2 as Tracker
import app.model2.MonitoringToken
import app.model2.MonitoringUuid
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.firestore.DocumentReference

class DocumentFailureListener(
    private val owner: MonitoringControllerImpl,
    private val callback: (DocumentReference?) -> Unit,
    private val collectionName: MonitoringToken,
    private val documentId: MonitoringUuid
) : OnFailureListener {

    override fun onFailure(it: Exception) {
        owner.tracker.log(
            Tracker.LogLevel.ERROR,
            "Error getting firebase document for $collectionName/$documentId",
            it,
            "MonitoringController"
        )

        callback(null)
    }
}
