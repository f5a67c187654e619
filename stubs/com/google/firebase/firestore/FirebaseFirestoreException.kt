// Stand-in for firebase-firestore's FirebaseFirestoreException (library not served).
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

/**
 * A failed read, write or listen of the in-memory store; [code] says why.
 */
class FirebaseFirestoreException(message: String, val code: Code = Code.UNKNOWN) : FirebaseException(message) {
    enum class Code { UNKNOWN, PERMISSION_DENIED }
}
