/*
 * Turns list actions and scroll edges into screen changes on the host activity, held through a
 * weak delegate; while it reads null every call is skipped.
 */
package app.navigation

import app.ui.screen.ActionListener
import app.ui.screen.ErrorAwareActivity
import app.ui.screen.ScrollListener
import app.ui.fragment.RedeemCodeViewImpl
import app.ui.fragment.SubscriptionsSelectionViewImpl
import app.util.weak.WeakDelegate
import app.util.dismissDialog
import app.util.showFragment
import java.lang.ref.WeakReference

class MainActivityNavigator: ActionListener, ScrollListener {

    var mainActivityInterface: ErrorAwareActivity? by WeakDelegate(WeakReference(null))

    override fun onActionStart() {
        mainActivityInterface?.showFragment(SubscriptionsSelectionViewImpl())
    }

    override fun onScrollTop() {
        mainActivityInterface?.showFragment(RedeemCodeViewImpl())
    }

    /**
     * Pops twice before asking the activity to refresh; each step is skipped if the activity is
     * null.
     */
    override fun onScrollBottom() {
        mainActivityInterface?.dismissDialog()
        mainActivityInterface?.dismissDialog()
        mainActivityInterface?.onRefresh()
    }

    override fun onActionEnd() {
        mainActivityInterface?.showFragment(RedeemCodeViewImpl())
    }
}
