/*
 * Abstract endpoint holding an HttpUrl and turning a raw response string into a result of type T.
 */
package app.api.model

import app.domain.Logger2
import okhttp3.HttpUrl
import com.evtadex.domain.exception.SisterException
import org.json.JSONException

abstract class ApiEndpoint<T> {
    abstract val body: HttpUrl

    @Throws(SisterException::class, JSONException::class)
    abstract fun execute(response: String, tracker: Logger2): T
}
