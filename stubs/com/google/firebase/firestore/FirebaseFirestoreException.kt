// Stand-in for firebase-firestore's FirebaseFirestoreException (library not served).
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

/**
 * A failed read, write or listen of the in-memory store.
 */
class FirebaseFirestoreException(message: String) : FirebaseException(message)
