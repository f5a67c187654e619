/*
 * Shows retry on the parent presenter's view, and is skipped when the view is null.
 */
package app.home

class RefreshAction(
    private val parent: OnFlagEnabledHandler
)  : () -> Unit {
    override fun invoke() {
        parent.presenter.view?.showRetry()
    }
}
