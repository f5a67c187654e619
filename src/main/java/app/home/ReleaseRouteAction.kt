package app.home

/**
 * Clears the main activity's back stack if the interface is present; otherwise does nothing.
 */
internal class ReleaseRouteAction(private val presenter: HomePresenter) : () -> Unit {
    override fun invoke() {
        presenter.mainActivityInterface2?.clearBackStack()
    }
}
