/*
 * Copies a loaded contact list into the online contacts repository's shared state and then
 * rebuilds the online objects from it. It is packaged as a no-argument function so it can be run
 * later.
 */
package app.data.live

import app.model2.ServerContact

class ListStateApplier(
    private val repositoryHolder: OnlineServerContactsLiveRepository,
    private val result: LiveRepositoryState<List<ServerContact>>
) : () -> Unit {
    override fun invoke() {
        repositoryHolder.run {
            val contacts = result.data
            val state = state
            // A null result leaves the previous contacts untouched. The clear, addAll and
            // regeneration steps run under the state lock, so code that also locks state never
            // sees a half-replaced list.
            if (contacts != null) {
                synchronized(state) {
                    state.contacts.clear()
                    state.contacts.addAll(contacts)
                    regenerateOnlineObjects(state)
                }
            }
        }
    }
}
