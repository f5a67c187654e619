/*
 * Logs whether the profile was already seen. When it was not, it shows a cancelable dialog whose
 * OK button stores the seen flag as true through the device store, with ProfileSeenHandler
 * receiving that result.
 */
package app.home

import app.ui.dialog.BottomDialog2
import app.usecase.SetFlagTask
import com.evtadex.sister.R

class ProfileFirstTimeHandler(val owner: MyProfilePresenter) : (Boolean) -> Unit {
    override fun invoke(hasSeen: Boolean) {
        owner.logger.log("MyProfilePresenter", "HasSeen profile is $hasSeen")
        if (!hasSeen) {
            BottomDialog2(
                owner.hostActivity, BottomDialog2.ButtonColorStyle.PURPLE_DARK,
                R.string.my_profile_first_time_dialog_message,
                primaryButtonResId = R.string.common_ok,
                onPrimaryClick = {
                    owner.deviceStore.execute(ProfileSeenHandler(this), SetFlagTask(owner.deviceStore, true))
                },
                cancelable = true
            ).show()
        }
    }
}
