package app.home

import app.ui.fragment.RedeemCodeViewImpl
import com.evtadex.sister.TutorialOpenRedeemCode

/**
 * Opens the coupon screen when the tutorial's last page asks for it.
 */
class TutorialOpenRedeemCodeHandler(val presenter: HomePresenter) : (TutorialOpenRedeemCode) -> Unit {
    override fun invoke(event: TutorialOpenRedeemCode) {
        presenter.host!!.showFragment(RedeemCodeViewImpl())
    }
}
