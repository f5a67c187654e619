package app.home

class HomeDetachAction(private val mode: Int, private val self: Any) : () -> Unit {
    override fun invoke() {
        // Either mode does nothing while homeActivity is null; unknown modes throw.
        when (mode) {
            0 -> (self as HomePresenter).host?.clearBackStack()
            1 -> (self as HomePresenter).host?.showSearch()
            else -> throw IllegalStateException()
        }
    }
}
