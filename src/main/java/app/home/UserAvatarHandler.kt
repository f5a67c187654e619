/*
 * If the user has a picture URL, passes it with the host activity and view to
 * connectionChecker.shareReferral; otherwise the view, cast to MessageView, gets a null title.
 */
package app.home

import app.model2.MyUser
import app.ui.contract.MessageView

class UserAvatarHandler(private val owner: OpenFrameHandler): (MyUser) -> Unit {

    override fun invoke(p1: MyUser) {
        p1.getPictureUrl()?.let { URL ->
            with(owner.presenter) {
                connectionChecker.shareReferral(hostActivity, view!!, URL, null)
            }
        } ?: (owner.presenter.view as MessageView).showTitle(null)
    }
}
