package app.api.graphql

import app.api.model.ApiRequest
import org.json.JSONObject

abstract class ApiOperation<R> : ApiRequest<R>() {
    /**
     * Wraps the object under input: {"a":1} gives "input":{"a":1}, and null gives "input":{}.
     */
    fun body(json: JSONObject?): String {
        val body = json?.toString() ?: "{}"
        return "\"input\":$body"
    }

    /** The variables text for [input], the same as [body]. */
    fun serializeInput(input: JSONObject?): String = body(input)
}
