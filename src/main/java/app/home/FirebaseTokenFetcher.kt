/*
 * When permission is granted, requests the Firebase instance ID. Success goes to
 * InstanceIdTokenListener, which is tied to the host activity, and failure goes to
 * PushTokenFailureListener.
 */
package app.home

import com.google.firebase.iid.FirebaseInstanceId

class FirebaseTokenFetcher(val presenter: HomePresenter) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            FirebaseInstanceId.getInstance().instanceId
                .addOnSuccessListener(presenter.hostActivity, InstanceIdTokenListener(this))
                .addOnFailureListener(PushTokenFailureListener(this))
        }
    }
}
