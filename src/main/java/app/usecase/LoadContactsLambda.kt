/*
 * Starts a contact fetch tagged with a new Ticket, taken by incrementing the use case's counter.
 * Each delivered contact is routed through ContactFetchListener, which checks that ticket before
 * calling taskCallback.
 */
package app.usecase

import app.model2.DeviceContact
import e.a.c.util.Ticket

class LoadContactsLambda(
    private val useCase: LocalAgendaUseCase
) : ((DeviceContact) -> Unit) -> Unit {

    override fun invoke(taskCallback: (DeviceContact) -> Unit) {
        val ticket = Ticket(useCase.counter.incrementAndGet())
        useCase.localAgendaProvider.deliver(
            ticket,
            ContactFetchListener(
                useCase,
                taskCallback
            )
        )
    }
}
