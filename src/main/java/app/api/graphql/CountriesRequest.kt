package app.api.graphql

import app.extensions.asObjects
import app.model2.Country
import app.remote.json.CountryJsonParser
import org.json.JSONObject

/**
 * The country list for the phone prefix picker: countries:Countries with no variables, answered by
 * data.countries[{cca2, callingCodes:[..], name}]. Entries CountryJsonParser can't read are dropped.
 */
class CountriesRequest : ApiQuery<List<Country>>() {
    override val endpoint = "countries:Countries"
    override val httpMethod = body(null)
    override val isSecure = false

    override fun parseResponse(json: JSONObject): List<Country> {
        checkErrors(json)
        return json.getJSONObject("data").getJSONArray("countries").asObjects().mapNotNull(CountryJsonParser)
    }
}
