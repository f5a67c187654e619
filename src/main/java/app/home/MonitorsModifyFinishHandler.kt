/*
 * When monitor editing finishes, replaces the card content with a fresh ContactsDataState,
 * ignoring the event.
 */
package app.home

import com.evtadex.sister.HomeMonitorsModifyFinishEvent

class MonitorsModifyFinishHandler(val owner: HomePresenter) : (HomeMonitorsModifyFinishEvent) -> Unit {
    override operator fun invoke(event: HomeMonitorsModifyFinishEvent) {
        owner.cardContent.value = ContactsDataState()
    }

}
