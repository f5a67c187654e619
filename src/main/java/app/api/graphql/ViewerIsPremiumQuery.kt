/*
 * Asks whether the viewer is premium and returns a PremiumState with an expiration in
 * milliseconds.
 */
package app.api.graphql

import app.model2.PremiumState
import org.json.JSONObject

class ViewerIsPremiumQuery : ApiQuery<PremiumState>() {
    override val endpoint = "users:ViewerIsPremium"
    override val isSecure = true

    override val httpMethod = serializeInput(null)

    override fun parseResponse(response: JSONObject): PremiumState {
        checkErrors(response)
        val subscription = response.getJSONObject("data")
                .optJSONObject("subscription")
                ?.let {
                    it.optLong("expiration")
                }
        // Seconds become milliseconds, so 1500 becomes 1500000. A subscription without expiration
        // still counts as premium with 0, while no subscription object gives PremiumState(false,
        // 0).
        return if (subscription != null) {
            PremiumState(true, subscription * 1000)
        } else {
            PremiumState(false, 0)
        }
    }
}
