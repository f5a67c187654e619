/*
 * Returns the container's LoadServerContactsUseCase, which ContactsSyncFragment injects to load
 * the server contact list.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.LoadServerContactsUseCase

object ContactsSourceFactory : (DependencyContainer) -> LoadServerContactsUseCase {
    override fun invoke(container: DependencyContainer): LoadServerContactsUseCase {
        return container.provideLoadServerContactsUseCase()
    }
}
