/*
 * Sets the delta manager's profile with value rather than postValue, so it must be called on the
 * main thread.
 */
package app.premium

import app.model2.UserProfile

internal class PremiumStateSaver(private val premiumManager: MyUserDeltaManagerImpl): (UserProfile) -> Unit {
    override fun invoke(p1: UserProfile) {
        premiumManager.state.value = p1
    }
}
