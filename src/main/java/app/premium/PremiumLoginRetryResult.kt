/*
 * Handles the second logged-in answer. True sets the manager's flag and calls onUpdate. False only
 * logs; no further retry is scheduled here, so the flag stays false from the first check.
 */
package app.premium

internal class PremiumLoginRetryResult(private val retryCallback: PremiumLoginRetry): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        with(retryCallback.firstCheck.premiumManager) {
            if (p1) {
                isLoggedIn = p1
                onUpdate()
                tracker.log("PremiumManager", "…aha, indeed user was logged int")
            } else {
                tracker.log("PremiumManager", "…second try for logged in user failed as well")
            }
        }
    }
}
