/*
 * Publishes a received state and reports its flag, without saving it or changing scheduled checks.
 */
package app.premium

import app.model2.PremiumState

class PremiumStateListener(private val premiumManager: PremiumManager): (PremiumState) -> Unit {
    override fun invoke(state: PremiumState) {
        premiumManager.apply {
            premiumState.postValue(state)
            tracker.setPremiumUser(state.isPremium)
        }
    }
}
