/*
 * Reloads server contacts on every DidAddServerContactEvent; nothing in the event is read.
 */
package app.home

import com.evtadex.domain.DidAddServerContactEvent

class ServerContactAddedHandler(
    private val presenter: HomePresenter,
) : (DidAddServerContactEvent) -> Unit {
    override fun invoke(event: DidAddServerContactEvent) {
        presenter.loadServerContacts()
    }
}
