package app.api.graphql

import app.extensions.asObjects
import app.model2.Place
import org.json.JSONObject

class GetPlacesQuery : ApiQuery<MutableList<Place>>() {
    private val operationName = "places:GetPlaces"
    private val authRequired = true

    override fun getEndpoint() = operationName
    /**
     * No arguments: body(null) is an empty string.
     */
    override fun getHttpMethod() = body(null)

    override fun getIsSecure(): Boolean = authRequired

    override fun execute(response: JSONObject): MutableList<Place> {
        // "places" must be an array. An empty array gives an empty mutable list.
        checkErrors(response)

        val data = response.getJSONObject("data")
        val array = data.getJSONArray("places")
        return array.asObjects().map(PlaceParser).toMutableList()
    }

}
