// Stand-in for firebase-auth's PhoneAuthOptions (library not served).
package com.google.firebase.auth

import android.app.Activity
import java.util.concurrent.TimeUnit

/**
 * What [PhoneAuthProvider.verifyPhoneNumber] needs: the number and the callbacks to report to.
 */
class PhoneAuthOptions private constructor(
    internal val phoneNumber: String,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks,
    internal val activity: Activity?
) {

    /**
     * Collects the options; the timeout and resend token are accepted and have no effect here.
     */
    class Builder internal constructor() {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        private var activity: Activity? = null

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }

        fun setTimeout(timeout: Long, unit: TimeUnit) = this

        fun setActivity(activity: Activity) = apply { this.activity = activity }

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) =
            apply { this.callbacks = callbacks }

        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken?) = this

        fun build() = PhoneAuthOptions(
            requireNotNull(phoneNumber) { "phone number missing" },
            requireNotNull(callbacks) { "callbacks missing" },
            activity
        )
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder()
    }
}
