package app.api.graphql

import app.api.model.ApiRequest
import org.json.JSONObject

abstract class ApiQuery<R> : ApiRequest<R>() {
    /**
     * Strips the outer braces: {"a":1} becomes "a":1. null gives an empty string.
     */
    fun body(json: JSONObject?): String {
        if (json == null) {
            return ""
        }
        val body = json.toString()
        return body.substring(1, body.length-1)
    }

    /** The variables text for [input], the same as [body]. */
    fun serializeInput(input: JSONObject?): String = body(input)
}
