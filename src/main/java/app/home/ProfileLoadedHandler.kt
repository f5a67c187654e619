package app.home

import app.ui.dialog.BottomDialog2

/**
 * OK of the "code redeemed" dialog: premium state is fetched again and the redeem screen closes.
 */
class ProfileLoadedHandler(private val handler: RedeemCodeResultHandler) : (BottomDialog2) -> Unit {
    override fun invoke(dialog: BottomDialog2) {
        handler.owner.premium.onUpdate()
        handler.owner.host?.goBack()
    }
}
