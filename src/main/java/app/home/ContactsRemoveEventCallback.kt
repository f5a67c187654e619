/*
 * Each contacts-remove event becomes a ServerContactUpdated holding the event's server contact,
 * posted to the presenter's cardContent.
 */
package app.home

import com.evtadex.sister.HomeMonitorsContactsRemoveEvent

class ContactsRemoveEventCallback(private val presenterHolder: HomePresenter) : Function1<HomeMonitorsContactsRemoveEvent, Unit> {
    override fun invoke(event: HomeMonitorsContactsRemoveEvent) {
        presenterHolder.cardContent.postValue(ServerContactUpdated(event.serverContact))
    }
}
