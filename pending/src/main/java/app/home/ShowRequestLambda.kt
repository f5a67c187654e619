package app.home

import app.ui.fragment.SubscriptionsInfoView
import app.extensions.showFragment

class ShowRequestLambda(val owner: MonitoringOptionsFragment) : Function1<Unit, Unit> {
	override fun invoke(p1: Unit) {
		// With no activity host, nothing is shown and nothing is reported.
		owner.activityHost?.let {
			showFragment(it, SubscriptionsInfoView())
		}
	}
}
