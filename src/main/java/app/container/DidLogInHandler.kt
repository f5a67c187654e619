/*
 * On each DidLogInEvent, sets the logged-in user as the OneSignal external user id through
 * SisterApplication.
 */
package app.container

import com.evtadex.domain.DidLogInEvent
import com.evtadex.sister.SisterApplication

class DidLogInHandler(private val application: SisterApplication) : (DidLogInEvent) -> Unit {
    override fun invoke(event: DidLogInEvent) {
        SisterApplication.setOneSignalExternalUserId(application, event.user)
    }
}
