/*
 * Casts the presenter's host to the subscriptions navigator and calls onScrollBottom, which throws
 * if the host has another type.
 */
package app.home

import app.ui.screen.ExtendedNavigator as SubscriptionsView

class ResetSubscriptionAction(val owner: DialogDismissHandler) : () -> Unit {
    override operator fun invoke() {
        (owner.presenter.host as SubscriptionsView).onScrollBottom()
    }

}
