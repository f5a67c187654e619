// Stand-in for firebase-auth's AuthResult (library not served).
package com.google.firebase.auth

/**
 * The outcome of a successful sign-in: the signed-in user.
 */
class AuthResult internal constructor(val user: FirebaseUser?)
