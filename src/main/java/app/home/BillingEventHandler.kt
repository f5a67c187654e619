package app.home

import e.a.c.util.Marker2

/**
 * Event bus listener for the billing validation events: each event waits on the presenter's
 * lifecycle queue and reaches [callback] once the screen is active.
 */
class BillingEventHandler(
    private val presenter: SubscriptionsSelectionPresenter,
    val callback: (Marker2) -> Unit
) : (Marker2) -> Unit {
    override fun invoke(event: Marker2) {
        presenter.lifecycleQueue.queueTask(ReportUpdateAction(this, event))
    }
}
