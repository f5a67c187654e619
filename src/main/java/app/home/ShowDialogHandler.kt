/*
 * Shows a new SubscriptionsInfoView fragment on each call, skipped while the activity interface is
 * null.
 */
package app.home

import app.ui.fragment.SubscriptionsInfoView
import app.util.showFragment

class ShowDialogHandler(val presenter: HomePresenter) : (Unit) -> Unit {
  override fun invoke(unit: Unit) {
    presenter.mainActivityInterface2?.showFragment(SubscriptionsInfoView())
  }
}
