/*
 * Runs after the delay set by PremiumFirstCheckListener. It asks for the current logged-in state
 * once more and hands the answer to PremiumLoginRetryResult.
 */
package app.premium

internal class PremiumLoginRetry(val firstCheck: PremiumFirstCheckListener): () -> Unit {
    override fun invoke() {
        firstCheck.premiumManager.tracker.log("PremiumManager", "…second try to check if user is logged in…")
        firstCheck.premiumManager.checkIfIsLoggedUseCase.observeCurrent(PremiumLoginRetryResult(this))
    }
}
