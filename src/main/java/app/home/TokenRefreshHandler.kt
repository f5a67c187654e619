/*
 * Ignores its Unit argument and shows the title "Forced token refresh" through the view cast to
 * MessageView.
 */
package app.home

import app.ui.contract.MessageView

class TokenRefreshHandler(val owner: DeviceDisabledPresenter) : (Unit) -> Unit {
    override operator fun invoke(it: Unit) {
        (owner.view as MessageView).showTitle("Forced token refresh")
    }

}
