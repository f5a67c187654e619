package app.home

/**
 * Sets the view title, three presenters deep, to a fixed continuing message.
 */
class ShowContinuingMessage(val presenter: DebugOptionsSaveAction): ()-> Unit {

    override fun invoke() {
        presenter.presenter.presenter.view!!.showTitle("Continuing…")
    }
}
