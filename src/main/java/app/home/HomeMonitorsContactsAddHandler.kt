/*
 * Takes the server contact from an add-contact event, wraps it in ServerContactSelected and stores
 * it as the presenter's card content.
 */
package app.home

import com.evtadex.sister.HomeMonitorsContactsAddEvent

class HomeMonitorsContactsAddHandler(val owner: HomePresenter): (HomeMonitorsContactsAddEvent)-> Unit {

    override fun invoke(event: HomeMonitorsContactsAddEvent) {
        owner.cardContent.setValue(ServerContactSelected(event.serverContact))
    }
}
