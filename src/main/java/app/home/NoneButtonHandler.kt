/*
 * On the none-button event, clears the back stack through the presenter's host, which is cast to
 * MapOverlayController.
 */
package app.home

import app.ui.screen.MapOverlayController
import com.evtadex.sister.HomeMonitorsNoneButtonEvent

class NoneButtonHandler(val owner: HomePresenter) : Function1<HomeMonitorsNoneButtonEvent, Unit> {
	override fun invoke(p1: HomeMonitorsNoneButtonEvent) {
		(owner.host!! as MapOverlayController).clearBackStack()
	}
}
