package app.camera

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.GetTokenResult

/**
 * Result of refreshing the signed-in user's ID token: the token goes to the verifier's token
 * callback, a failure to its error callback, both through its lifecycle queue.
 */
internal class VerificationTaskListener(private val verifier: PhoneVerifier) : OnCompleteListener<GetTokenResult> {
    override fun onComplete(task: Task<GetTokenResult>) {
        val token = if (task.isSuccessful) task.result?.token else null
        if (token != null) {
            verifier.lifecycleQueue?.queueTask { verifier.tokenCallback?.invoke(token) }
        } else {
            verifier.lifecycleQueue?.queueTask(UnknownCodeNotifier(verifier))
        }
    }
}
