/*
 * Checks whether a Firestore document exists once its fetch completes, and reports through the
 * callback: the reference when the snapshot exists, null otherwise. Each failure path logs an info
 * line naming the collection and document id before calling back with null. These paths are a
 * failed task, a missing document, or a FirebaseException while reading the result. So the caller
 * gets exactly one callback per completion.
 */
package app.data

import app.model2.MonitoringToken
import app.model2.MonitoringUuid
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot

class DocumentCheckListener<TResult>(
    private val document: DocumentReference,
    private val owner: MonitoringControllerImpl,
    private val callback: (DocumentReference?) -> Unit,
    private val collectionName: MonitoringToken,
    private val documentId: MonitoringUuid
) : OnCompleteListener<DocumentSnapshot> {

    override fun onComplete(it: Task<DocumentSnapshot>) {
        when {
            it.isSuccessful -> {
                try {
                    // A null snapshot counts as a missing document rather than an error.
                    val exists = it.result?.exists() ?: false

                    when (exists) {
                        true -> callback(document)

                        else -> {
                            owner.tracker.info(
                                "MonitoringController",
                                "Not found firebase document for $collectionName/$documentId"
                            )

                            callback(null)
                        }
                    }

                } catch (e: FirebaseException) {
                    owner.tracker.info(
                        "MonitoringController",
                        "Error accessing document for $collectionName/$documentId"
                    )

                    callback(null)
                }
            }

            else -> {
                owner.tracker.info(
                    "MonitoringController",
                    "Error finding firebase document for $collectionName/$documentId"
                )

                callback(null)
            }
        }
    }
}
