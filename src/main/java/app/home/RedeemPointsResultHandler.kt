/*
 * Reacts to a points-redemption result. On success it shows a cancelable purple bottom dialog with
 * a success message and a back-to-profile button. On error it passes the exception to the host
 * fragment's view.
 */
package app.home

import app.result.Result
import app.result.SuccessResult
import app.result.ErrorResult
import app.ui.contract.MessageView
import app.ui.dialog.BottomDialog2
import com.evtadex.sister.R

class RedeemPointsResultHandler(val host: ProfileTabFragment) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        when (result) {
            is SuccessResult -> {
                // Dismissing the dialog calls a ProfileEventHandler built from this handler.
                BottomDialog2(host.hostActivity, BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_BLUE_BUTTON, R.string.redeem_points_success
                        , secondaryButtonResId = R.string.redeem_points_back_to_profile, onDismissCallback = ProfileEventHandler(this), cancelable = true)
                        .show()
            }
            is ErrorResult -> {
                val exception = result.exception
                (host.view!! as MessageView).showException(exception)
            }
        }
    }
}
