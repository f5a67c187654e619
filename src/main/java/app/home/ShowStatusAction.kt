/*
 * Ignores its Unit argument and shows a SubscriptionsInfoView fragment on the HomePresenter's
 * host.
 */
package app.home

import app.ui.fragment.SubscriptionsInfoView
import app.util.showFragment

class ShowStatusAction(private val owner: HomePresenter) : (Unit) -> Unit {

    override fun invoke(p1: Unit) {
        owner.host!!.showFragment(SubscriptionsInfoView())
    }

}
