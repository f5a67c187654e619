package app.home

/**
 * Runs the navigation callback's optional callback; does nothing when it is null.
 */
internal class OptionalCallbackInvoker(private val host: NavigationCallback) : () -> Unit {
    override fun invoke() {
        host.callback?.invoke()
    }
}
