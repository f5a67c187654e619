package app.usecase

import app.model2.CouponResult
import app.result.Result

/**
 * Sends the coupon [code] to the backend; the outcome goes straight to the callback.
 */
class FetchByIdTask(private val useCase: RedeemCouponUseCase, private val code: String) :
    ((Result<CouponResult>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<CouponResult>) -> Unit) {
        taskCallback(useCase.userController.applyCoupon(code))
    }
}
