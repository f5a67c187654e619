package app.usecase

import app.api.AlertsApi
import app.model2.MsisdnAccount
import app.model2.MsisdnSubscriber
import app.repository.ServerContactsRepository
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.DidUpdateServerContactEvent
import e.a.c.util.EventBus
import e.a.c.util.Monitor

/**
 * Changes a server contact's second and third phone through [alertsApi], then tells the event bus,
 * the shown contacts ([serverContactsRepository]).
 */
class UpdateServerContactUseCase(
    val alertsApi: AlertsApi,
    val eventBus: EventBus,
    val monitor: Monitor,
    val serverContactsRepository: ServerContactsRepository
) : BaseUseCase2<Unit>() {

    /** [text] is the contact id; [photoUri] is not sent, the server keeps its photo. */
    fun updateServerContact(text: String, photoUri: String?, lookupKey: MsisdnAccount?,
                            lookupType: MsisdnSubscriber?, callback: (Result<Unit>) -> Unit) {
        val contact = alertsApi.getContact(text).value
        val saved = alertsApi.saveContact(contact.copy(secondaryPhone = lookupKey, otherPhone = lookupType)).value
        serverContactsRepository.addContact(saved)
        eventBus.send(DidUpdateServerContactEvent::class.java.simpleName, DidUpdateServerContactEvent(saved))
        callback(SuccessResult(Unit))
    }
}
