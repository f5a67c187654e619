/*
 * Exchanges a refresh token for a MyUser: the token is sent as refreshToken, and once checkErrors
 * passes, data.refreshToken is parsed by parseMyUser. The !! throws if serialization yields null.
 */
package app.api.graphql

import app.extensions.parseMyUser
import app.model2.MyUser
import org.json.JSONObject

class RefreshTokenMutation(
        refreshToken: String
): ApiOperation<MyUser>() {
    override val endpoint = "users:RefreshToken"

    override val isSecure = true

    override val httpMethod =
            JSONObject().put("refreshToken", refreshToken)
                    .let { serializeInput(it)!! }

    override fun parseResponse(response: JSONObject): MyUser {
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONObject("refreshToken")
                .parseMyUser()
    }
}
