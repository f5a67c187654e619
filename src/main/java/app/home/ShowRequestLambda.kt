/*
 * Shows the subscriptions info screen through mainActivityInterface2, and does nothing when that
 * interface is null.
 */
package app.home

import app.ui.fragment.SubscriptionsInfoView
import app.util.showFragment

class ShowRequestLambda(val owner: MonitoringOptionsFragment) : Function1<Unit, Unit> {
	override fun invoke(p1: Unit) {
		owner.mainActivityInterface2?.let {
			it.showFragment(SubscriptionsInfoView())
		}
	}
}
