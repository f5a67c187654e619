// Stand-in for firebase-firestore's CollectionReference (library not served).
package com.google.firebase.firestore

/**
 * A collection path in the in-memory [FirebaseFirestore].
 */
class CollectionReference internal constructor(
    private val firestore: FirebaseFirestore,
    val path: String
) {
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")
}
