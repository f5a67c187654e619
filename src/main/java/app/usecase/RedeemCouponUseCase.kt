package app.usecase

import app.api.AccountApi
import app.model2.CouponResult

/**
 * Redeems a coupon code (users:RedeemCoupon); FetchByIdTask does the work through [userController].
 */
class RedeemCouponUseCase(val userController: AccountApi) : BaseUseCase2<CouponResult>()
