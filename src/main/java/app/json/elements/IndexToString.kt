/*
 * Wraps a JSONArray as a function from an index to its string value.
 */
package app.json.elements

import org.json.JSONArray

class IndexToString(
    private val array: JSONArray
) : (Int) -> String {

    override fun invoke(index: Int): String {
        return array.getString(index)
    }

}
