/*
 * Maps one autocomplete feature to an AutocompletePlace by reading its name and label from
 * "properties" and its point from "geometry"; any missing key throws.
 */
package app.api.graphql

import app.model2.AutocompletePlace
import app.model2.GeoPoint
import org.json.JSONObject

internal object FeatureToPlace : (JSONObject) -> AutocompletePlace {
    override fun invoke(feature: JSONObject): AutocompletePlace {
        val properties = feature.getJSONObject("properties")
        val name = properties.getString("name")
        val label = properties.getString("label")
        val geometry = feature.getJSONObject("geometry")
        val coordinates = geometry.getJSONArray("coordinates")
        // Coordinates come longitude first, so [2.35, 48.85] gives latitude 48.85 and longitude
        // 2.35.
        val longitude = coordinates.getDouble(0)
        val latitude = coordinates.getDouble(1)
        val point = GeoPoint(latitude = latitude, longitude = longitude)
        return AutocompletePlace(name, label, point)
    }
}
