package app.usecase

import app.api.AlertsApi
import app.model2.MsisdnAccount
import app.model2.MsisdnSubscriber
import app.repository.ServerContactsRepository
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.DidUpdateServerContactEvent
import e.a.c.util.EventBus
import e.a.c.util.Monitor

/**
 * Changes a server contact's e-mail or its second and third phone on the server (contacts:UpdateContact
 * through [alertsApi]), stores the answer, then tells the event bus and the shown contacts
 * ([serverContactsRepository]).
 */
class UpdateServerContactUseCase(
    val alertsApi: AlertsApi,
    val eventBus: EventBus,
    val monitor: Monitor,
    val serverContactsRepository: ServerContactsRepository
) : BaseUseCase2<Unit>() {

    /**
     * [text] is the contact id and [photoUri] the new e-mail (UpdateServerContactTask). A null e-mail or
     * phone keeps the stored one; the phones are sent whole, as the server replaces them.
     */
    fun updateServerContact(text: String, photoUri: String?, lookupKey: MsisdnAccount?,
                            lookupType: MsisdnSubscriber?, callback: (Result<Unit>) -> Unit) {
        val contact = alertsApi.getContact(text).value
        val result = alertsApi.updateContact(text, null, photoUri,
            lookupKey ?: contact.secondaryPhone, lookupType ?: contact.otherPhone)
        if (result is ErrorResult) return callback(ErrorResult(result.exception))
        val saved = alertsApi.saveContact((result as SuccessResult).value).value
        serverContactsRepository.addContact(saved)
        eventBus.send(DidUpdateServerContactEvent::class.java.simpleName, DidUpdateServerContactEvent(saved))
        callback(SuccessResult(Unit))
    }
}
