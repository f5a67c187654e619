// Stand-in for firebase-auth's FirebaseAuthInvalidCredentialsException (library not served).
package com.google.firebase.auth

/**
 * Thrown for a wrong SMS code or password.
 */
class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)
