/*
 * Stores a viewer's listener handle in the state's monitoringByUserId under the repository's
 * stateHolder lock, overwriting any earlier handle kept for the same viewer id.
 */
package app.data.live

import app.model2.UserId
import e.a.c.s.monitoring.Removable

class ViewerListenerRegistrar(
    private val viewerId: String,
    private val repository: OnlineServerContactsLiveRepository,
    private val state: OnlineServerContactsLiveRepository.ServerContactsState
) : (Removable) -> Unit {
    override fun invoke(userIdFirebaseListener: Removable) {
        synchronized(repository.stateHolder) { // BLOCKING CALL
            state.monitoringByUserId[UserId.of(viewerId)] = userIdFirebaseListener
        }
    }
}
