/*
 * Receives a number string and passes it unchanged to the presenter's navigator to dial.
 */
package app.home

import com.evtadex.sister.presenter.EmergencyAdvertisementPresenter

class EmergencyCallLambda(val presenter: EmergencyAdvertisementPresenter) : Function1<String, Unit> {
	override fun invoke(p1: String) {
		presenter.navigator.dial(p1)
	}
}
