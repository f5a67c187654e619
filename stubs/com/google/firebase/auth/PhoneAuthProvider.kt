// Stand-in for firebase-auth's PhoneAuthProvider (library not served): the SMS host is in memory.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID

/**
 * Issues a random six-digit code per verification and "sends" it to [smsInbox] under the phone
 * number, where a test reads it as the phone's SMS; a credential signs in only with that code.
 */
object PhoneAuthProvider {

    private val random = SecureRandom()
    private val pending = HashMap<String, Pair<String, String>>()

    /** Last SMS code sent to each phone number, as the phone would receive it. */
    @JvmStatic
    val smsInbox: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) {
        val callbacks = options.callbacks
        val main = Handler(Looper.getMainLooper())
        if (!options.phoneNumber.matches(Regex("\\+[0-9]{6,15}"))) {
            main.post { callbacks.onVerificationFailed(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "Invalid phone number ${options.phoneNumber}")) }
            return
        }
        val verificationId = UUID.randomUUID().toString()
        val code = String.format("%06d", random.nextInt(1_000_000))
        synchronized(pending) { pending[verificationId] = options.phoneNumber to code }
        smsInbox[options.phoneNumber] = code
        main.post { callbacks.onCodeSent(verificationId, ForceResendingToken()) }
    }

    @JvmStatic
    fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)

    /** The verified phone number of a credential whose code matches, or null. */
    internal fun phoneFor(credential: PhoneAuthCredential): String? = synchronized(pending) {
        pending[credential.verificationId]?.takeIf { it.second == credential.smsCode }?.first
    }

    /**
     * Token for asking a new code for the same number.
     */
    class ForceResendingToken internal constructor()

    /**
     * Receives the outcome of [verifyPhoneNumber].
     */
    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)

        abstract fun onVerificationFailed(exception: FirebaseException)

        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }
}
