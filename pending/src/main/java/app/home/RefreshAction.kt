package app.home

private class RefreshAction(
    private val parent: OnFlagEnabledHandler
)  : () -> Unit {
    override fun invoke() {
        // Reaches the presenter through the parent handler to show retry.
        parent.owner.view.showRetry()
    }
}
