// Stand-in for firebase-firestore's EventListener (library not served).
package com.google.firebase.firestore

/**
 * Receives each snapshot of a listened document, or the error that ended listening.
 */
fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}
