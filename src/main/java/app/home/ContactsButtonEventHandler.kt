/*
 * Handles the contacts button event by finding the selected contacts that lack the app. When there
 * are none, monitoring starts at once; otherwise the view is asked to deal with those contacts
 * first.
 */
package app.home

import com.evtadex.sister.HomeMonitorsContactsButtonEvent
import unnamed.ListDispatchHandler
import unnamed.NoOpUnitHandler

class ContactsButtonEventHandler(
    private val owner: HomePresenter
)  : (HomeMonitorsContactsButtonEvent) -> Unit {
    override fun invoke(event: HomeMonitorsContactsButtonEvent) {
        val contacts = event.selectedContacts
        // The check is `!= true`, so a null hasAppInstalled counts as not installed, the same as
        // false.
        val nonApp = contacts.filter { it.hasAppInstalled != true }
        if (nonApp.isNotEmpty()) {
            // Two or more contacts without the app go to showResults, and exactly one goes to
            // showSearch. Both calls hand the full selection, not just the filtered list, to
            // ListDispatchHandler.
            if (nonApp.size > 1) {
                owner.view!!.showResults(
                    nonApp,
                    owner.createChannel(NoOpUnitHandler(0, owner)),
                    owner.createChannel(ListDispatchHandler(0, owner, contacts))
                )
            } else {
                owner.view!!.showSearch(
                    nonApp.first(),
                    owner.createChannel(NoOpUnitHandler(0, owner)),
                    owner.createChannel(ListDispatchHandler(0, owner, contacts))
                )
            }
        } else {
            // Reached only when every selected contact has the app installed.
            owner.startMonitoring(contacts, null)
        }
    }
}
