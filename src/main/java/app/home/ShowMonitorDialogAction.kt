package app.home

/**
 * The widget unticked the last monitored contact: opens the stop-monitoring password dialog.
 */
class ShowMonitorDialogAction(private val owner: HomePresenter) : () -> Unit {
    override fun invoke() {
        owner.openStopMonitoringPasswordConfirmation()
    }
}
