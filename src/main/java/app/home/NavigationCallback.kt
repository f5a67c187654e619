package app.home

import app.ui.dialog.WhatsappOrSmsDialog

/**
 * Invoked with the WhatsApp-or-SMS dialog, it queues a task that runs the optional callback if one
 * was given.
 */
internal class NavigationCallback(private val owner: HomePresenter, val callback: (() -> Unit)?)
    : (WhatsappOrSmsDialog) -> Unit {
    override fun invoke(it: WhatsappOrSmsDialog) {
        owner.lifecycleQueue.queueTask(OptionalCallbackInvoker(this))
    }
}
