/*
 * Sends phone msisdns to CheckContactsPhones and wraps each string the server returns as a
 * MainPhone.
 */
package app.api.graphql

import app.model2.MainPhone
import org.json.JSONArray
import org.json.JSONObject

class CheckContactsPhonesQuery(phones: List<MainPhone>) : ApiQuery<List<MainPhone>>() {
    private val operationName = "contacts:CheckContactsPhones"
    private val authRequired = true
    /**
     * ApiQuery.body strips the outer braces, so two phones give "phones":["a","b"] rather than a
     * wrapped object.
     */
    private val requestBody = body(
        JSONObject().put("phones", JSONArray(phones.map {it.msisdn} ))
    )

    override val endpoint get() = operationName
    override val httpMethod get() = requestBody

    override val isSecure: Boolean get() = authRequired

    override fun parseResponse(response: JSONObject): List<MainPhone> {
        checkErrors(response)

        val data = response.getJSONObject("data")
        val array = data.getJSONArray("checkContactsPhones")
        // The order of the response array is kept, and an empty array gives an empty list.
        return (0 until array.length()).asSequence().map(array::getString)
                .toMutableList().map { MainPhone(it) }
    }
}
