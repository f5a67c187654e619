/*
 * Wraps a JSONArray as a function from an index to the JSONObject stored there.
 */
package app.json.elements

import org.json.JSONArray
import org.json.JSONObject

class IndexToJsonObject(
    private val array: JSONArray
) : (Int) -> JSONObject {

    override fun invoke(index: Int): JSONObject {
        return array.getJSONObject(index)
    }

}
