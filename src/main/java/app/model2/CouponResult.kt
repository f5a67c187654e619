package app.model2

/**
 * Reordering these constants changes their ordinals and their compareTo order.
 */
internal enum class CouponResult {

    AlreadyRedeemed,
    WrongCoupon,
    GenericError,
    Success
}
