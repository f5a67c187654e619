package app.home

/**
 * Result of a location permission request: runs [onGranted] when nothing was denied, else
 * [onDenied] when there is one.
 */
class LocationPermissionResult(
    private val presenter: HomePresenter,
    private val onGranted: () -> Unit,
    private val onDenied: (() -> Unit)?
) : (List<String>?, List<String>?, Boolean) -> Unit {

    override fun invoke(granted: List<String>?, denied: List<String>?, neverAskAgain: Boolean) {
        presenter.logger.debug("HomePresenter", "Location permissions granted $granted, denied $denied")
        if (denied.isNullOrEmpty()) onGranted() else onDenied?.invoke()
    }
}
