/*
 * Parses one country JSON object into a Country, yielding null rather than throwing when a
 * required field is missing.
 */
package app.remote.json

import app.model2.Country
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object CountryJsonParser : (JSONObject) -> Country?{
    override fun invoke(json: JSONObject): Country? {
        return try {
            val cca2: String = json.getString("cca2")
            val callingCodeArr: JSONArray = json.getJSONArray("callingCodes")
            // Keeps only the first calling code; an empty array yields null.
            val callingCode: String = callingCodeArr.get(0) as String
            val name : String = json.getString("name")
            Country(cca2, callingCode, name)
        } catch (e: JSONException){
            null
        }
    }
}
