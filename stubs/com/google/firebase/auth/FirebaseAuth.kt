// Stand-in for firebase-auth's FirebaseAuth (library not served): a plain in-memory sign-in host.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID

/**
 * Keeps accounts and the signed-in user in memory for the whole process. Phone sign-in accepts only
 * the code that [PhoneAuthProvider.verifyPhoneNumber] issued for that verification.
 */
class FirebaseAuth private constructor() {

    private val usersByPhone = HashMap<String, FirebaseUser>()
    private val usersByEmail = HashMap<String, Pair<String, FirebaseUser>>()

    /** The signed-in user, or null. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = synchronized(this) {
        val phone = PhoneAuthProvider.phoneFor(credential as PhoneAuthCredential)
            ?: return Tasks.forException(
                FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The SMS code is invalid.")
            )
        signIn(usersByPhone.getOrPut(phone) { FirebaseUser(newUid(), phone, null) })
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        val account = usersByEmail[email]
        if (account == null || account.first != password) {
            Tasks.forException(
                FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not exist.")
            )
        } else {
            signIn(account.second)
        }
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        if (usersByEmail.containsKey(email)) {
            Tasks.forException(FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use."))
        } else {
            val user = FirebaseUser(newUid(), null, email)
            usersByEmail[email] = password to user
            signIn(user)
        }
    }

    /** The phone number of the phone-signed-in user whose current ID token is [token], or null. */
    internal fun phoneForIdToken(token: String): String? = synchronized(this) {
        usersByPhone.entries.firstOrNull { it.value.hasIdToken(token) }?.key
    }

    fun signOut() {
        currentUser = null
    }

    private fun signIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    private fun newUid() = UUID.randomUUID().toString().replace("-", "").take(28)

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth = instance
    }
}
