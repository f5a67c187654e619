/*
 * On each user update, sets that user as the OneSignal external user id through SisterApplication.
 */
package app.container

import app.model2.MyUser
import com.evtadex.sister.SisterApplication

class UserUpdateHandler(private val application: SisterApplication) : (MyUser) -> Unit {
    override fun invoke(user: MyUser) {
        SisterApplication.setOneSignalExternalUserId(application, user)
    }
}
