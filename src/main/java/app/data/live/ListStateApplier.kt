package app.data.live

import app.model2.Contact

class ListStateApplier(
    private val repositoryHolder: ListRepositoryHolder,
    private val result: LiveRepositoryState<List<Contact>?>
) : () -> Unit {
    override fun invoke() {
        repositoryHolder.repository.run {
            val contacts = result.data
            val state = state
            // A null list keeps the previous contacts, while an empty list clears them.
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
