/*
 * Ignores its Unit argument and calls submitSignUp on the sign-up presenter.
 */
package app.home

class MonitoringRefreshHandler(private val presenter: SignUpPresenter): (Unit) -> Unit {

    override fun invoke(p1: Unit) {
        presenter.submitSignUp()
    }
}
