/*
 * Exposes parsePlace as a function that CreatePlaceMutation maps over created places.
 */
package app.api.graphql

import app.extensions.parsePlace
import app.model2.Place
import org.json.JSONObject

object CreatedPlaceParser: (JSONObject) -> Place {
    override fun invoke(json: JSONObject): Place {
        return json.parsePlace()
    }
}
