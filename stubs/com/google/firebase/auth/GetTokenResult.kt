// Stand-in for firebase-auth's GetTokenResult (library not served).
package com.google.firebase.auth

/**
 * The ID token handed out by [FirebaseUser.getIdToken].
 */
class GetTokenResult internal constructor(val token: String?)
