/*
 * Updates a saved place through places:UpdatePlace, sending its id, name, address and point as
 * input with one attachment as a multipart part. The reply's place is parsed with parsePlace.
 */
package app.api.graphql

import app.api.model.ApiRequest.MultipartData
import app.model2.Place
import app.model2.TruncatedText
import app.extensions.parsePlace
import org.json.JSONArray
import org.json.JSONObject

class UpdatePlaceRequest(id: String, name: TruncatedText, address: TruncatedText, latitude: Double, longitude: Double, attachment: MultipartData) : ApiOperation<Place>() {
    override val endpoint get() = operationName
    val operationName = "places:UpdatePlace"
    /**
     * The single attachment is kept in a one-element list and returned from parts.
     */
    val attachments = listOf(attachment)
    val payload = JSONObject().put("id", id).put("name", name.text).put("address", address.text).let {
        // Coordinates are latitude first, as in the other place and alert requests.
        val location = JSONObject().put("type", "Point").put("coordinates", JSONArray().put(latitude).put(longitude))
        it.put("location", location)
        serializeInput(it)
    }

    override fun parseResponse(response: JSONObject): Place {
        checkErrors(response)
        val place = response.getJSONObject("data").getJSONObject("updatePlace").getJSONObject("place")
        // Reached only after checkErrors; a missing "place" object throws a JSONException.
        return place.parsePlace()
    }

    override val parts: List<MultipartData> get() = attachments
    override val httpMethod get() = payload
    override val isSecure: Boolean = true
}
