/*
 * Creates device contacts on the server and reports the outcome to the task callback. On success
 * it first pushes an update for the created contacts, then fetches the full list again. Only a
 * successful fetch is saved to the repository, clears the monitor's cached flag and broadcasts the
 * refreshed list as an event.
 */
package app.usecase

import app.domain.Logger2 as Logger
import app.model2.DeviceContact
import app.model2.ServerContact
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.DidAddServerContactEvent
import shared.ext.clearCachedBoolean

internal class AddServerContactsCallback(
        private val owner: ServerContactsTask,
        private val contacts: List<DeviceContact>) : ((Result<List<ServerContact>>) -> Unit) -> Unit {

    override fun invoke(taskCallback: ((Result<List<ServerContact>>) -> Unit)) {
        val result = owner.serverContactController.createContacts(contacts)
        when (result) {
            is SuccessResult -> {
                val serverContacts = result.value
                // The logged count is the number of device contacts submitted, not the number of
                // server contacts returned.
                owner.tracker.log(Logger.LogLevel.SERVER_CONTACTS_ADDED, contacts.size)
                val updateResult = resultOf {
                    return@resultOf owner.serverContactController.updateContacts(serverContacts).value
                }
                // A failed update ends the flow here, so the follow-up fetch and all local side
                // effects are skipped.
                if (updateResult is ErrorResult) {
                    taskCallback(updateResult)
                } else {
                    val fetchResult: Result<List<ServerContact>> = resultOf {
                        return@resultOf owner.serverContactController.getContacts(false).value
                    }
                    if (fetchResult is SuccessResult) {
                        val refreshedServerContacts = fetchResult.value
                        owner.serverContactsRepository.saveContacts(refreshedServerContacts)
                        owner.widgetHelper.clearCachedBoolean()
                        owner.eventHelper.send(DidAddServerContactEvent::class.java.simpleName, DidAddServerContactEvent(updatedContacts = refreshedServerContacts))
                    }
                    // The fetch result is passed on whether it succeeded or failed, so a failed
                    // fetch leaves the repository and widget untouched.
                    taskCallback(fetchResult)
                }
            }
            is ErrorResult -> {
                // The exception is rewrapped in a new ErrorResult so that it matches the
                // callback's list-typed Result.
                taskCallback(ErrorResult(result.exception))
            }
        }
    }

}
