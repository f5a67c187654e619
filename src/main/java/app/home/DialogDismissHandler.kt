/*
 * Invoked with a bottom dialog, it queues a subscription reset action on the presenter's lifecycle
 * queue.
 */
package app.home

import app.ui.dialog.BottomDialog2

class DialogDismissHandler(val presenter: SubscriptionsSelectionPresenter) : (BottomDialog2) -> Unit {
    override fun invoke(it: BottomDialog2) {
        presenter.lifecycleQueue.queueTask(ResetSubscriptionAction(this))
    }
}
