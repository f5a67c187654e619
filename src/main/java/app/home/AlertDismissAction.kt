/*
 * When invoked, marks the owner's request as pending only if the captured state is not premium.
 */
package app.home

import app.model2.PremiumState

class AlertDismissAction(private val owner: HomePresenter, private val dismissState: PremiumState) : () -> Unit {
    override fun invoke() {
        owner.isRequestPending.value = !dismissState.isPremium
    }
}
