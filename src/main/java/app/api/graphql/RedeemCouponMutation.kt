/*
 * Redeems a coupon code and maps the server's answer to a CouponResult, instead of throwing, for
 * the known coupon error codes.
 */
package app.api.graphql

import app.model2.CouponResult
import org.json.JSONObject

class RedeemCouponMutation(
        coupon: String
): ApiOperation<CouponResult>() {

    override val endpoint = "users:RedeemCoupon"

    override val isSecure = true

    override val httpMethod =
            JSONObject().put("code", coupon)
                    .let {
                        serializeInput(it)
                    }!!

    override fun parseResponse(response: JSONObject): CouponResult {
        // Codes are tried in order and the first match wins: a response carrying both wrongCoupon
        // and alreadyRedeemed yields WrongCoupon, and invalidCoupon maps to GenericError.
        val couponError = when {
            response.findMessageByCode("wrongCoupon") != null -> CouponResult.WrongCoupon
            response.findMessageByCode("alreadyRedeemed") != null -> CouponResult.AlreadyRedeemed
            response.findMessageByCode("invalidCoupon") != null -> CouponResult.GenericError
            else -> null
        }
        if (couponError != null) {
            return couponError
        }
        // Reached only when no coupon code matched; other errors still go through checkErrors, and
        // a false success flag also becomes GenericError.
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONObject("redeemCoupon")
                .getBoolean("success").let {
                    if (it) {
                        CouponResult.Success
                    } else {
                        CouponResult.GenericError
                    }
                }
    }
}
