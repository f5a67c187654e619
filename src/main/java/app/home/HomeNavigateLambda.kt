package app.home

import app.ui.fragment.SubscriptionsInfoView
import app.util.showFragment

class HomeNavigateLambda(private val presenter: HomePresenter): (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        // Nothing is shown when there is no host.
        presenter.host?.let { it.showFragment(SubscriptionsInfoView()) }
    }
}
