/*
 * Sends an optional username, address, document id and media to UpdateAccount and returns the
 * MyUser from data.updateAccount.
 */
package app.api.graphql

import app.api.model.ApiRequest.MultipartData
import app.extensions.parseMyUser
import app.model2.MyUser
import app.model2.TruncatedText
import org.json.JSONObject

class UpdateAccountOperation(username: String?, address: String?, documentId: TruncatedText?, media: MultipartData?) : ApiOperation<MyUser>() {
    private val operationName = "users:UpdateAccount"
    private val authRequired = true
    /**
     * Media, when given, is sent as the single multipart part; otherwise no parts are added.
     */
    override val parts: List<MultipartData> = media?.let { listOf(it) } ?: emptyList()
    /**
     * putOpt skips null values, so only the given fields are sent: a username alone yields
     * "input":{"username":…}.
     */
    private val requestBody = body(
        JSONObject().putOpt("username", username)
            .putOpt("address", address)
            .putOpt("documentId", documentId?.text)
    )

    override val endpoint get() = operationName
    override val httpMethod get() = requestBody

    override val isSecure: Boolean get() = authRequired
    override fun parseResponse(response: JSONObject): MyUser {
        checkErrors(response)

        val data = response.getJSONObject("data")
        val account = data.getJSONObject("updateAccount")
        return account.parseMyUser()
    }

}
