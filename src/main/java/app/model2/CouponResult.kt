/*
 * Lists four possible results of applying a coupon, one constant each.
 */
package app.model2

enum class CouponResult {

    AlreadyRedeemed,
    WrongCoupon,
    GenericError,
    Success
}
