// Stand-in for firebase-auth's FirebaseAuthException (library not served).
package com.google.firebase.auth

import com.google.firebase.FirebaseException

/**
 * A sign-in failure with its error code.
 */
open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)
