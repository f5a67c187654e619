/*
 * Takes the token from a successful Firebase instance-id lookup and runs the presenter's
 * notification use case with it. The call passes a PushTokenRefreshCallback that logs the outcome
 * and a SetUserLambda built from the token.
 */
package app.home

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import app.usecase.SetUserLambda

class InstanceIdTokenListener(val owner: FirebaseTokenFetcher): OnSuccessListener<InstanceIdResult> {

    override fun onSuccess(result: InstanceIdResult) {
        val token = result.token
        with(owner.presenter.notificationUseCase) {
            execute(PushTokenRefreshCallback(this@InstanceIdTokenListener, token), SetUserLambda(this, token))
        }
    }
}
