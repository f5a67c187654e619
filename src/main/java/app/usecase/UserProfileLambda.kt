/*
 * Reads lastKnownPremium and lastKnownExpiration from sharedPreferencesHelper and hands them to
 * the task callback as one PremiumState.
 */
package app.usecase

import app.model2.PremiumState

class UserProfileLambda internal constructor(private val owner: LoadPreferencesUseCase) :
    Function1<(PremiumState) -> Unit, Unit> {

    operator override fun invoke(taskCallback: (PremiumState) -> Unit) {
        // Built from stored preferences only.
        taskCallback(PremiumState(this.owner.sharedPreferencesHelper!!.lastKnownPremium,
                this.owner.sharedPreferencesHelper.lastKnownExpiration))
    }
}
