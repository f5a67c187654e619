/*
 * A callback run after a local thumbnail fails for a letter avatar. It logs the failure with the
 * phone number and, when a URL template is given, has the view load it at the given size.
 */
package app.ui.components

import app.container.FirebaseTrackerImpl
import app.model2.PhoneNumber
import com.evtadex.sister.component.LetterAvatarView

internal class AvatarFallbackLoader(
        private val view: LetterAvatarView,
        private val urlTemplate: String?,
        private val groupInvite: PhoneNumber,
        private val size: Int
) : () -> Unit {

    override fun invoke() {
        // With no URL there is no retry; only the log entry is written.
        if (urlTemplate != null) {
            FirebaseTrackerImpl.getTracker().info("LetterAvatarView", "Failed local thumbnail for " + groupInvite.msisdn + ", trying " + urlTemplate)
            view.showAvatarUrl(urlTemplate, size)
        } else {
            FirebaseTrackerImpl.getTracker().info("LetterAvatarView", "Failed local thumbnail for " + groupInvite.msisdn + " and there's no fallback")
        }
    }
}
