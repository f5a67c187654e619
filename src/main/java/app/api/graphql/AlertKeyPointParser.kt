/*
 * Adapts parseNearbyKeyPoint into a JSONObject-to-NearbyKeyPoint function, so it can be passed to
 * mapNotNull.
 */
package app.api.graphql

import app.extensions.parseNearbyKeyPoint
import app.model2.NearbyKeyPoint
import org.json.JSONObject

object AlertKeyPointParser : (JSONObject) -> NearbyKeyPoint? {
    override fun invoke(json: JSONObject): NearbyKeyPoint? =
        json.parseNearbyKeyPoint()
}
