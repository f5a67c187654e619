/*
 * Redeems the referral score, forwards the value to the progress listener, and reports only
 * success or failure.
 */
package app.usecase

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class SyncCountTask internal constructor(private val owner: AcknowledgePurchasesUseCase)
  : ((Result<Unit>) -> Unit) -> Unit {
  override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
    when (val syncCount = owner.userController.redeemReferralScore()) {
      is SuccessResult -> {
        val syncCountValue = syncCount.value
        owner.myUserDeltaManager.onProgress(syncCountValue)
        // The redeemed value reaches only onProgress; the callback gets Unit, and an error carries
        // the original exception.
        taskCallback(SuccessResult(Unit))
      }
      is ErrorResult -> taskCallback(ErrorResult(syncCount.exception))
    }
  }
}
