package app.home

internal class ContactAppCheckDone(val presenter: InstalledAppsStateHandler) : () -> Unit {
    override fun invoke() {
        // Logs completion first, then marks the device registered on the presenter.
        presenter.presenter.logger.log("HomePresenter", "Finished refresh check for contact has app installed")
        presenter.presenter.isDeviceRegistered = true
    }
}
