package app.usecase

import app.model2.PurchasePair
import app.result.Result

/**
 * Task whether we are subscribed to a purchase or not.
 */
class CheckPurchaseTask internal constructor(
  private val owner: IsSubscribedUseCase,
  private val token: PurchasePair
) : Function1<(Result<Boolean>) -> Unit, Unit> {
  override fun invoke(taskCallback: (Result<Boolean>) -> Unit) {
    // The controller's Result is forwarded unchanged, so errors reach the caller as an
    // ErrorResult.
    taskCallback(owner.userController.verifyPurchase(token))
  }
}
