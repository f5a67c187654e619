// Stand-in for firebase-auth's AuthCredential (library not served).
package com.google.firebase.auth

/**
 * A credential handed to [FirebaseAuth.signInWithCredential].
 */
abstract class AuthCredential
