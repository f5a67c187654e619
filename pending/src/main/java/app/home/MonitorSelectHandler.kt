/*
 * When a BottomDialog2 invokes it, posts a ServerLoadAction wrapping this handler onto the owner's
 * lifecycle queue.
 */
package app.home

import app.ui.dialog.BottomDialog2

class MonitorSelectHandler(val owner: PasswordConfirmationPresenter, val callback: () -> Unit) : (BottomDialog2) -> Unit {
    override operator fun invoke(it: BottomDialog2) {
        owner.lifecycleQueue.post(ServerLoadAction(this))
    }
}
