package app.home

import app.container.DependencyContainer

/**
 * Once logged in, reloads the server contacts repository.
 */
class ContactsRefreshCallback(val presenter: HomePresenter) : (Boolean) -> Unit {
    override fun invoke(isLogged: Boolean) {
        if (isLogged) {
            DependencyContainer.processorComponent.refresh()
        }
    }
}
