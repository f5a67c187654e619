// Stand-in for firebase-firestore's DocumentReference (library not served).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

/**
 * A document path in the in-memory [FirebaseFirestore]; reads and writes complete at once. As the
 * store's rules do, a write is refused while no Firebase user is signed in.
 */
class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    val path: String
) {
    val id: String get() = path.substringAfterLast('/')

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.read(path)))

    fun set(data: Map<String, Any?>): Task<Void> = done { firestore.write(path, data, merge = false) }

    /** Fails, like the real store, when the document does not exist. */
    fun update(data: Map<String, Any?>): Task<Void> =
        if (firestore.read(path) == null) {
            Tasks.forException(FirebaseFirestoreException("No document to update: $path"))
        } else {
            done { firestore.write(path, data, merge = true) }
        }

    fun delete(): Task<Void> = done { firestore.write(path, null, merge = false) }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = firestore.listen(path, listener)

    private fun done(write: () -> Unit): Task<Void> {
        if (FirebaseAuth.getInstance().currentUser == null) {
            return Tasks.forException(FirebaseFirestoreException("Missing or insufficient permissions.",
                FirebaseFirestoreException.Code.PERMISSION_DENIED))
        }
        write()
        return Tasks.forResult(null)
    }

    override fun equals(other: Any?) = other is DocumentReference && other.path == path

    override fun hashCode() = path.hashCode()

    override fun toString() = path
}
