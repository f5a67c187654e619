// Stand-in for firebase-firestore's DocumentSnapshot (library not served).
package com.google.firebase.firestore

/**
 * A document's fields as read at one moment; [data] is null when the document does not exist.
 */
class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    val data: Map<String, Any?>?
) {
    val id: String get() = reference.id

    fun exists() = data != null

    fun get(field: String): Any? = data?.get(field)
}
