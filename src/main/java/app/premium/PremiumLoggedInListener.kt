/*
 * Copies the logged-in flag into the delta manager and starts a server check when the flag is
 * true; a false flag only logs.
 */
package app.premium

internal class PremiumLoggedInListener(val premiumManager: MyUserDeltaManagerImpl): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        premiumManager.isLoggedIn = p1
        if (p1) {
            premiumManager.checkUserDelta()
        } else {
            premiumManager.tracker.log("MyUserDeltaManager", "User not logged in, ignoring delta sate")
        }
    }
}
