// Stand-in for firebase-firestore's ListenerRegistration (library not served).
package com.google.firebase.firestore

/**
 * Handle of a snapshot listener; [remove] stops its deliveries.
 */
fun interface ListenerRegistration {
    fun remove()
}
