/*
 * Writes the premium flag and the expiration from a PremiumState into local preferences, then
 * signals completion with Unit.
 */
package app.usecase

import app.model2.PremiumState

class SaveSessionTask(
    private val useCase: SharedPreferencesUseCase,
    private val premiumState: PremiumState
) : ((Unit) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Unit) -> Unit) {
        useCase.sharedPreferencesHelper.setLastKnownPremium(premiumState.isPremium)
        useCase.sharedPreferencesHelper.setLastKnownExpiration(premiumState.expiration)
        taskCallback(Unit)
    }
}
