/*
 * Runs as a deferred callback after a profile avatar download: when the captured result is an
 * error, it logs the failure with the avatar URL and then notifies the profile view.
 */
package app.ui.fragment

import app.container.FirebaseTrackerImpl as TrackerProvider
import com.evtadex.sister.R
import app.domain.Logger2.LogLevel
import app.result.ErrorResult
import app.result.Result

internal class ProfileAvatarErrorAction(
    private val owner: MyProfileView,
    private val url: String,
    private val result: Result<Unit>
) : () -> Unit {
    override fun invoke() {
        // Any result that is not an ErrorResult makes the action a no-op.
        if (result is ErrorResult) {
            TrackerProvider.tracker.log(
                LogLevel.ERROR,
                "Error downloading my profile avatar " + url,
                result.exception,
                "MyProfileView"
            )
            owner.showEmailError("")
        }
    }
}
