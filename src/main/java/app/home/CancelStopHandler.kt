/*
 * Handles the cancel-stop event by replacing the presenter's card content with a new
 * ContactsDataState.
 */
package app.home

import com.evtadex.sister.HomeMonitorsStopCancelStopEvent

class CancelStopHandler(val owner: HomePresenter) : Function1<HomeMonitorsStopCancelStopEvent, Unit> {
	override fun invoke(p1: HomeMonitorsStopCancelStopEvent) {
		owner.cardContent.setValue(ContactsDataState())
	}
}
