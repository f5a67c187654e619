/*
 * Turns a coupon redemption result into UI. A successful call shows a bottom dialog whose colour,
 * title and button depend on the coupon outcome, while a failed call shows the exception on the
 * owner's view.
 */
package app.home

import app.model2.CouponResult
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.dialog.BottomDialog2
import com.evtadex.sister.R

class RedeemCodeResultHandler(
    val owner: BillingValidationFragment
) : (Result<CouponResult>) -> Unit {
    override fun invoke(result: Result<CouponResult>) {
        when (result) {
            is SuccessResult -> {
                val coupon = result.value
                // Only CouponResult.Success counts as success, so all three failure kinds share
                // the pink style and the retry button.
                val isSuccess = coupon == CouponResult.Success
                val red = if (isSuccess) BottomDialog2.ButtonColorStyle.PURPLE_LIGHT_RED_BUTTON else BottomDialog2.ButtonColorStyle.PINK
                // This when is used as an expression and has no else branch, so a new CouponResult
                // case will not compile until it gets a title here.
                val title = when(coupon) {
                    CouponResult.Success -> R.string.redeem_code_success
                    CouponResult.GenericError -> R.string.redeem_code_failure
                    CouponResult.AlreadyRedeemed -> R.string.redeem_code_failure_already_redeemed
                    CouponResult.WrongCoupon -> R.string.redeem_code_failure_wrong_coupon
                }
                val ok = if(isSuccess) R.string.common_great_continue else R.string.common_retry
                // Only success gets a primary-click callback, a ProfileLoadedHandler built with
                // this handler; failures pass null.
                val cb: ((BottomDialog2) -> Unit)? = if (isSuccess) ProfileLoadedHandler(this) else null
                BottomDialog2(
                    owner.hostActivity,
                    red,
                    title,
                    primaryButtonResId = ok,
                    onPrimaryClick = cb
                ).show()
            }
            is ErrorResult -> {
                owner.view!!.showException(result.exception)
            }
        }
    }
}
