package app.home

class PresenterRefreshAction(private val presenter: HomePresenter) : () -> Unit {
    /**
     * Delegates entirely to dismissOrRetry2, with no checks of its own.
     */
    override fun invoke() = presenter.dismissOrRetry2()
}
