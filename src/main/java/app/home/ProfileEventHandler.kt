/*
 * When invoked with a dialog, queues a BottomDialogAction for this handler on the host's
 * lifecycleQueue.
 */
package app.home

import app.ui.dialog.BottomDialog2

class ProfileEventHandler(val presenter: RedeemPointsResultHandler, ) :
    (BottomDialog2) -> Unit {
    override fun invoke(dialog: BottomDialog2) {
        presenter.host.lifecycleQueue.queueTask(BottomDialogAction(this))
    }
}
