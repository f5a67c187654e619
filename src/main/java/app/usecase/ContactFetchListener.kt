/*
 * Forwards a fetched device contact to the task callback and returns true only when the use case
 * counter's matchesCount check accepts the ticket value. Otherwise it drops the contact and
 * returns false.
 */
package app.usecase

import app.model2.DeviceContact
import app.provider.ResultDispatcher
import e.a.c.util.Ticket

class ContactFetchListener(
    private val useCase: LocalAgendaUseCase,
    private val taskCallback: (DeviceContact) -> Unit
) : ResultDispatcher.Callback {

    fun deliver(fetchTag: Any, deviceContact: DeviceContact): Boolean {
        // The fetch tag must be a Ticket, or this cast throws ClassCastException.
        val ticket = (fetchTag as Ticket).value
        return if (useCase.counter.matchesCount(ticket)) {
            taskCallback(deviceContact)
            true
        } else {
            false
        }
    }
}
