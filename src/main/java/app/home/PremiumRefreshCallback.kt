package app.home

/**
 * Once logged in, asks the premium manager for the current premium state.
 */
class PremiumRefreshCallback(val presenter: HomePresenter) : (Boolean) -> Unit {
    override fun invoke(isLogged: Boolean) {
        if (isLogged) {
            presenter.connectivityMonitor.places.onUpdate()
        }
    }
}
