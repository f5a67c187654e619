/*
 * Applies a monitoring snapshot to the online contacts repository's shared state. It rebuilds the
 * token, the monitored contact ids and the contact-to-user mapping, then regenerates the online
 * objects, all under the state lock.
 */
package app.data.live

import app.model2.Monitoring
import app.model2.ServerContactId
import app.model2.UserId

class SnapshotStateApplier(
    private val repositoryHolder: OnlineServerContactsLiveRepository,
    private val result: LiveRepositoryState<Monitoring>
) : () -> Unit {
    override fun invoke() {
        repositoryHolder.run {
            val monitoring = result.data
            val state = state
            synchronized(state) {
                state.monitoringToken = monitoring?.token
                // Clearing happens even when the snapshot has no data, so a null result empties
                // both collections and sets the token to null.
                state.userIdObjects.clear()
                state.userIdByContactKey.clear()
                monitoring?.contactIds?.forEach { contactId ->
                    state.userIdObjects.add(contactId)
                    // Map contacts that already have a resolved userId
                    contactId.userId?.let { userId ->
                        state.userIdByContactKey[ServerContactId.of(contactId.contactId)] = UserId.of(userId)
                    }
                }
                regenerateOnlineObjects(state)
            }
        }
    }
}
