package app.api.model

import app.domain.Logger2
import c0.z_2
import com.evtadex.domain.exception.SisterException
import org.json.JSONException

abstract class ApiEndpoint<T> {
    abstract fun buildRequest(): z_2

    /**
     * Turns the raw response body into T and may throw while parsing.
     */
    @Throws(SisterException::class, JSONException::class)
    abstract fun parseResponse(body: String, logger: Logger2): T
}
