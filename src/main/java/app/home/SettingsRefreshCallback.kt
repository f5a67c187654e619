package app.home

/**
 * Once logged in, reloads the monitorings the user follows.
 */
class SettingsRefreshCallback(val presenter: HomePresenter) : (Boolean) -> Unit {
    override fun invoke(isLogged: Boolean) {
        if (isLogged) {
            presenter.connectivityMonitor.config.refresh()
        }
    }
}
