package app.home

internal class HomeRefreshAction(private val mode: Int, private val self: Any) : () -> Unit {
    override fun invoke() {
        // Both modes forward with false; unknown modes throw IllegalStateException.
        when (mode) {
            0 -> (self as HomePresenter).checkMandatoryPermissions(false)
            1 -> (self as HomePresenter).checkMandatoryPermissions(false)
            else -> throw IllegalStateException()
        }
    }
}
