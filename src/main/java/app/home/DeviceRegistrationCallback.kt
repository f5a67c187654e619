package app.home

/**
 * Once logged in, refreshes the server contacts so their installed-app state is known; the device
 * then counts as registered.
 */
class DeviceRegistrationCallback(val presenter: HomePresenter) : (Boolean) -> Unit {
    override fun invoke(isLogged: Boolean) {
        if (isLogged && !presenter.isDeviceRegistered) {
            presenter.loadServerContactsUseCase.loadServerContacts(true, InstalledAppsStateHandler(presenter))
        }
    }
}
