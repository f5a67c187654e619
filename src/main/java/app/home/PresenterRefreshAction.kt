package app.home

class PresenterRefreshAction(private val presenter: HomePresenter) : () -> Unit {
    /**
     * Delegates entirely to onCenterButtonTapped, with no checks of its own.
     */
    override fun invoke() { presenter.onCenterButtonTapped() }
}
