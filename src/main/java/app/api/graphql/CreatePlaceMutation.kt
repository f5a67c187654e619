/*
 * Sends a new place's name, address and coordinates with one multipart media part, and returns the
 * places listed in the response. The input is serialized into httpMethod at construction.
 * parseResponse runs checkErrors, then maps each entry of data.createPlace.places through
 * CreatedPlaceParser.
 */
package app.api.graphql

import app.api.model.ApiRequest
import app.extensions.asObjects
import app.model2.Place
import app.model2.TruncatedText
import org.json.JSONArray
import org.json.JSONObject

class CreatePlaceMutation(
    name: TruncatedText,
    address: TruncatedText,
    latitude: Double,
    longitude: Double,
    media: ApiRequest.MultipartData
) : ApiOperation<List<Place>>() {
    override val endpoint = "places:CreatePlace"

    override val isSecure = true

    /**
     * The single media part is exposed through parts, next to the serialized JSON input.
     */
    override val parts = listOf(media)

    override val httpMethod =
        JSONObject().put("name", name.text)
            .put("address", address.text)
            .put("location", JSONObject()
                    .put("type", "Point")
                    .put("coordinates", JSONArray()
                            .put(latitude)
                            .put(longitude)
                    )
            ).let {
                serializeInput(it)
            }!!

    override fun parseResponse(response: JSONObject): List<Place> {
        checkErrors(response)
        return response.getJSONObject("data")
                .getJSONObject("createPlace")
                .getJSONArray("places")
                .asObjects()
                .map(CreatedPlaceParser)
                .toMutableList()
    }
}
