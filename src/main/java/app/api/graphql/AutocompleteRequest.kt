/*
 * Builds an autocomplete query URL from the language, search text and optional focus point, then
 * maps each entry of the response's "features" array to an AutocompletePlace through
 * FeatureToPlace. The request state is fixed at construction, so body gives the same URL on every
 * read.
 */
package app.api.graphql

import app.domain.Logger2
import app.api.model.ApiEndpoint
import app.model2.GeoPoint
import app.model2.AutocompletePlace
import app.extensions.asObjects
import okhttp3.HttpUrl
import org.json.JSONObject

class AutocompleteRequest(val language: String, val textToSearch: String, val focus: GeoPoint?) : ApiEndpoint<List<AutocompletePlace>>() {
    override fun execute(response: String, tracker: Logger2): List<AutocompletePlace> {
        val responseJson = JSONObject(response)
        val features = responseJson.getJSONArray("features")
        // FeatureToPlace never returns null, so every feature yields one place; a malformed
        // feature throws instead of being skipped.
        val autocompleteResult = features.asObjects().mapNotNull(FeatureToPlace).toMutableList()
        return autocompleteResult
    }

    override val body: HttpUrl
        get() {
            // The builder percent-encodes query values, so search text with spaces or symbols can
            // be passed as typed.
            val builder = HttpUrl.Builder()
            builder.scheme("https")
            builder.host("places-api.example")
            builder.addPathSegment("v1")
            builder.addPathSegment("autocomplete")
            builder.addQueryParameter("layers", "venue,address,street")
            builder.addQueryParameter("lang", language)
            builder.addQueryParameter("text", textToSearch)
            // Both focus parameters are added together or not at all; 48.85 is sent as "48.85"
            // through Double.toString.
            if (focus != null) {
                builder.addQueryParameter("focus.point.lat", focus.latitude.toString())
                builder.addQueryParameter("focus.point.lon", focus.longitude.toString())
            }
            return builder.build()
        }
}
