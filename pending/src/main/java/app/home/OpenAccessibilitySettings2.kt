/*
 * Opens the system accessibility settings screen through the activity host reached via outer's
 * owner chain. If no activity handles that intent, the error is reported to the application
 * tracker instead of propagating.
 */
package app.home

import android.content.ActivityNotFoundException
import android.content.Intent
import com.evtadex.sister.SisterApplication
import app.domain.Logger2
import app.ext.messageOf

class OpenAccessibilitySettings2(val outer: OpenAccessibilitySettings): ()-> Unit {

    override fun invoke() {
        with(outer.owner.owner.owner.activityHost) {
            try {
                startActivity(Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS)
                    .apply {
                        // The new-task flag is set on the intent before it is started.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    })
            } catch (e: ActivityNotFoundException) {
                SisterApplication.getTracker().logError(Logger2.Category.ACCESSIBILITY, e.messageOf(), e, "AccessibilityProviderImpl")
            }
        }
    }
}
