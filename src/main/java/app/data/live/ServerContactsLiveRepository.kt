/*
 * Holds the server contact list as live data behind ServerContactsRepository. No local read is
 * done: fetchLocal moves straight to the FetchingRemote phase. fetchRemote loads contacts through
 * LoadServerContactsUseCase and either publishes them with setData and moves to Full, or records
 * the error and moves to WaitingForRemoteRetry. Saving publishes a whole new list, and addContact
 * swaps in a single contact by contactId under the stateHolder lock.
 */
package app.data.live

import app.model2.ServerContact
import app.repository.ServerContactsRepository
import app.result.ErrorResult
import app.result.SuccessResult
import app.usecase.LoadServerContactsUseCase
import app.domain.Logger2
import app.domain.Logger2.LogLevel
import app.domain.ThreadExecutor
import e.a.c.util.EventBus

class ServerContactsLiveRepository(
    appExecutor: ThreadExecutor,
    eventHelper: EventBus,
    private val tracker: Logger2,
    private val getLocalServerContactsUseCase: LoadServerContactsUseCase
) :
    BaseLiveRepository<List<ServerContact>>(appExecutor, eventHelper), ServerContactsRepository {

    private companion object {
        private const val TAG = "ServerContactsLiveRepository"
    }

    override fun count(): Int = 8

    override fun saveContacts(serverContacts: List<ServerContact>) = setData(serverContacts)

    /**
     * Reruns fetchRemote, so the held contacts are replaced by the next load result, or kept as
     * they are if that load fails, since the error path never calls setData.
     */
    override fun clearContacts() = fetchRemote()

    /**
     * Replaces each contact with the same contactId, keeping size and order. Nothing happens
     * before any data has loaded, and an unknown contactId republishes the list with unchanged
     * contents.
     */
    override fun addContact(serverContact: ServerContact) {
        synchronized(stateHolder) {
            stateHolder.state?.data?.let {
                val newList =
                    it.map { original ->
                        when (original.contactId) {
                            serverContact.contactId -> serverContact
                            else -> original
                        }
                    }
                tracker.debug(TAG, "Updating place $serverContact")
                setData(newList)
            }
        }
    }

    override fun fetchLocal() {
        tracker.debug(TAG, "fetchLocal not really implemented, changed to remote to allow local forced updates!")
        transitionTo(BaseLiveRepository.LoadPhase.FetchingRemote)
    }

    override fun fetchRemote() {
        tracker.debug(TAG, "fetchRemote MISSING IMPLEMENTATION and update logic!")
        getLocalServerContactsUseCase.loadServerContacts { result ->
            when (result) {
                is SuccessResult -> {
                    setData(result.value)
                    transitionTo(BaseLiveRepository.LoadPhase.Full)
                }
                is ErrorResult -> {
                    val exception = result.exception
                    tracker.log(
                        LogLevel.SEVERE,
                        "Error reading local database!",
                        exception,
                        TAG
                    )
                    onError(exception)
                    transitionTo(BaseLiveRepository.LoadPhase.WaitingForRemoteRetry)
                }
            }
        }
    }

    override fun registerEvents() {
        tracker.debug(TAG, "onRepositoryActive")
        super.registerEvents()
    }

    override fun unregisterEvents() {
        tracker.debug(TAG, "onRepositoryInactive")
        super.unregisterEvents()
    }

    override fun retryRemoteFetch() {
        tracker.debug(TAG, "refreshNetworkIfNeeded")
        super.retryRemoteFetch()
    }
}
