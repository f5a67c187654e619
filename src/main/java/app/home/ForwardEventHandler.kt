/*
 * Ignores the dialog it receives and queues the listener on the host fragment's lifecycle queue.
 */
package app.home

import app.ui.dialog.BottomDialog2

class ForwardEventHandler(private val host: MenuTabFragment, private val listener: ()->Unit) : (BottomDialog2) -> Unit {
    override fun invoke(dialog: BottomDialog2) {
        host.lifecycleQueue.queueTask(listener)
    }
}
