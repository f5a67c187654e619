package app.home

/**
 * Sets the view's title to the Unit's text, "kotlin.Unit", followed by a hint to check the logs.
 */
class ResultLogger(private val presenter: DeviceDisabledPresenter) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        presenter.view!!.showTitle("$it, see logs for more info")
    }
}
