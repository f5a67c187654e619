/*
 * Handles the outcome of a Firebase sign-in for PhoneVerifier. On success with a user, it forces a
 * fresh ID token fetch on the background executor and passes the result to
 * VerificationTaskListener. On any other outcome it queues an error callback on the verifier's
 * lifecycle queue: WRONG_CODE for invalid credentials, UNKNOWN otherwise.
 */
package app.camera

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException

internal class SignInCompleteListener(private val signInHelper: PhoneVerifier) :
    OnCompleteListener<AuthResult> {
    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            val credential = task.result

            // A successful task whose result or user is null falls through and ends up reporting
            // UNKNOWN.
            if (credential?.user != null) {
                val user = task.result!!.user!!

                // Passing true makes Firebase fetch a new token from the server instead of
                // returning a cached one.
                user.getIdToken(true).addOnCompleteListener(
                    signInHelper.appExecutor.backgroundExecutor,
                    VerificationTaskListener(signInHelper)
                )

                return
            }
        }

        // Invalid credentials queue WRONG_CODE. The UNKNOWN below is queued on every other path
        // that reaches here.
        if (task.exception is FirebaseAuthInvalidCredentialsException) {
            // When lifecycleQueue is null, nothing is queued and the error never reaches
            // errorCallback.
            signInHelper.lifecycleQueue?.queueTask(object : () -> Unit {
                override operator fun invoke() {
                    signInHelper.errorCallback?.invoke(PhoneVerifier.CodeError.WRONG_CODE)
                }
            })
            return
        }
        signInHelper.lifecycleQueue?.queueTask(object : () -> Unit {
            override operator fun invoke() {
                signInHelper.errorCallback?.invoke(PhoneVerifier.CodeError.UNKNOWN)
            }
        })
    }
}
