/*
 * Deletes one contact on the server. On success, it deletes the local copy and clears a cached
 * flag, then reloads and updates the contacts. It then reads the list back, saves it to the
 * repository and broadcasts a removal event carrying that list. A failed delete or load ends the
 * chain and passes its exception to the callback.
 */
package app.usecase

import app.domain.Logger2.LogLevel
import app.model2.ServerContact
import app.model2.ServerContactId
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.DidRemoveServerContactEvent
import shared.ext.clearCachedBoolean

class RemoveServerContactTask(
    val useCase: GetServerContactsTask,
    val contact: ServerContact
) : ((Result<List<ServerContact>>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<List<ServerContact>>) -> Unit) {
        // Wraps the single contact as a one-element id list for the batch delete calls.
        val serverContactIds = listOf(contact).map { ServerContactId(it.contactId) }
        when (val removed = useCase.serverContactController.deleteContacts(serverContactIds)) {
            is SuccessResult -> {
                useCase.tracker.log(LogLevel.DEBUG, serverContactIds)
                useCase.serverContactController.deleteLocalContacts(serverContactIds)
                useCase.widgetHelper.clearCachedBoolean()
                when (val friends = useCase.serverContactController.loadContacts()) {
                    is SuccessResult -> {
                        // Trigger an update and load again
                        useCase.serverContactController.updateContacts(friends.value)
                        // getContacts(false).value may throw, and any exception becomes an
                        // ErrorResult. That result skips saving and the event but still reaches
                        // the callback.
                        val contactsResult: Result<List<ServerContact>> = try {
                            SuccessResult(useCase.serverContactController.getContacts(false).value)
                        } catch (ex: Exception) {
                            ErrorResult(ex)
                        }

                        if (contactsResult is SuccessResult) {
                            useCase.serverContactsRepository.saveContacts(contactsResult.value)
                            // The event is sent under its class's simple name as the key.
                            useCase.eventHelper.send(
                                DidRemoveServerContactEvent::class.java.simpleName,
                                DidRemoveServerContactEvent(contactsResult.value)
                            )
                        }
                        taskCallback(contactsResult)
                    }
                    is ErrorResult -> taskCallback(ErrorResult(friends.exception))
                }
            }

            is ErrorResult -> taskCallback(ErrorResult(removed.exception))
        }
    }
}
