/*
 * Receives the result of refreshing the acknowledged purchase pairs through the refresh use case.
 * On success it tells the manager's premium listener to update. On error it only logs the pairs it
 * sent and does not retry. Logs use the manager's tag.
 */
package app.premium

import app.domain.Logger2
import app.model2.PurchasePair
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class RefreshPurchasesCallback(
    private val billingManager: BillingManagerImpl,
    private val purchaseTokens: List<PurchasePair>

): (Result<Unit>) -> Unit {

    override fun invoke(result: Result<Unit>) {
        when (result) {

            is SuccessResult -> {
                billingManager.tracker.trace(TAG, "Successfully refreshed purchased tokens against our server")
                billingManager.premiumManager.onUpdate()
            }

            is ErrorResult -> {
                billingManager.tracker.log(Logger2.LogLevel.e, "Trouble refreshing purchased tokens against our server $purchaseTokens", TAG)
            }
        }
    }

    companion object {
        private const val TAG = "BillingManagerImpl"
    }
}
