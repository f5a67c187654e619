package app.home

internal class ContactAppCheckDone(val presenter: InstalledAppsStateHandler) : () -> Unit {
    override fun invoke() {
        // Logs completion first, then marks the device registered on the presenter.
        presenter.homePresenter.logger.log("HomePresenter", "Finished refresh check for contact has app installed")
        presenter.homePresenter.isDeviceRegistered = true
    }
}
