/*
 * Requests GetPlaces with no variables and maps each object in data.places to a Place via
 * PlaceParser, in array order.
 */
package app.api.graphql

import app.extensions.asObjects
import app.model2.Place
import org.json.JSONObject

class GetPlacesQuery : ApiQuery<MutableList<Place>>() {
    private val operationName = "places:GetPlaces"
    private val authRequired = true

    override val endpoint get() = operationName
    override val httpMethod get() = body(null)

    override val isSecure: Boolean get() = authRequired

    override fun parseResponse(response: JSONObject): MutableList<Place> {
        checkErrors(response)

        val data = response.getJSONObject("data")
        // A missing places key makes getJSONArray throw JSONException rather than return an empty
        // list.
        val array = data.getJSONArray("places")
        return array.asObjects().map(PlaceParser).toMutableList()
    }

}
