package app.home

internal class HomeRunnable(
    private val mode: Int,
    private val self: Any
) : Runnable {
    override fun run() {
        // Both accepted modes run the same check; any other mode throws IllegalStateException.
        when (mode) {
            0 -> (self as HomePresenter).sendWakeUps()
            1 -> (self as HomePresenter).sendWakeUps()
            else -> throw IllegalStateException()
        }
    }
}
