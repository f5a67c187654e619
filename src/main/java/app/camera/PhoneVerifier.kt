package app.camera

import app.domain.ThreadExecutor
import com.evtadex.sister.helper.LifecycleActiveQueue
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider

/**
 * Firebase phone sign-in of the forgot-password screen. It keeps the verification id and resend
 * token of the last SMS sent, and hands the signed-in user's ID token, or a failure, to the screen
 * through [lifecycleQueue].
 */
class PhoneVerifier(val appExecutor: ThreadExecutor) {

    enum class CodeError { WRONG_CODE, UNKNOWN }

    var lifecycleQueue: LifecycleActiveQueue? = null
    var errorCallback: ((CodeError) -> Unit)? = null
    var tokenCallback: ((String) -> Unit)? = null

    var mVerificationId: String? = null
    var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
            mVerificationId = verificationId
            resendToken = token
        }

        /** The code was read without the user typing it: sign in with it at once. */
        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
            FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(appExecutor.backgroundExecutor, SignInCompleteListener(this@PhoneVerifier))
        }

        override fun onVerificationFailed(exception: FirebaseException) {
            lifecycleQueue?.queueTask(UnknownCodeNotifier(this@PhoneVerifier))
        }
    }
}
