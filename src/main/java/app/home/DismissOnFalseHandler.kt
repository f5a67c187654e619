/*
 * Shows the tutorial fragment through the presenter's host when passed false; true does nothing.
 * The host must be a non-null dialog host.
 */
package app.home

import app.util.showFragment
import app.ui.fragment.TutorialView
import app.ui.screen.DialogHost

class DismissOnFalseHandler(private val presenter: HomePresenter) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (!value) {
            val activity = presenter.host!! as DialogHost
            activity.showFragment(TutorialView())
        }
    }
}
