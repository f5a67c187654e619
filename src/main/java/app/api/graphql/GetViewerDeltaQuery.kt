/*
 * Fetches a ViewerDelta without input: after checkErrors, the data.viewer object is handed to
 * parseViewerDelta. A missing data or viewer object throws a JSONException.
 */
package app.api.graphql

import org.json.JSONObject
import app.extensions.parseViewerDelta
import app.model2.ViewerDelta

class GetViewerDeltaQuery : ApiQuery<ViewerDelta>() {
    override val endpoint = "users:GetViewerDelta"
    override val isSecure = true

    override val httpMethod = serializeInput(null)

    override fun parseResponse(response: JSONObject): ViewerDelta {
        checkErrors(response)
        val delta =  response.getJSONObject("data").getJSONObject("viewer")
        return delta.parseViewerDelta()
    }
}
