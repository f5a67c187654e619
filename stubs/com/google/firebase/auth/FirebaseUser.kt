// Stand-in for firebase-auth's FirebaseUser (library not served).
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * An account of the in-memory [FirebaseAuth]; its ID token is an opaque string renewed on a forced
 * refresh.
 */
class FirebaseUser internal constructor(
    val uid: String,
    val phoneNumber: String?,
    val email: String?
) {
    private var idToken: String? = null

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = synchronized(this) {
        if (forceRefresh || idToken == null) {
            idToken = "$uid.${UUID.randomUUID()}"
        }
        Tasks.forResult(GetTokenResult(idToken))
    }

    /** True when [token] is this user's current ID token. */
    internal fun hasIdToken(token: String) = synchronized(this) { idToken == token }
}
