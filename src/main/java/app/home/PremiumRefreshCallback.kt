package app.home

/**
 * Once logged in, asks the premium manager for the current premium state; the manager learns the
 * login from here too, as its own first check and login event tell it.
 */
class PremiumRefreshCallback(val presenter: HomePresenter) : (Boolean) -> Unit {
    override fun invoke(isLogged: Boolean) {
        if (isLogged) {
            presenter.connectivityMonitor.places.apply {
                isLoggedIn = true
                onUpdate()
            }
        }
    }
}
