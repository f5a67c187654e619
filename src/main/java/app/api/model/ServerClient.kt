/*
 * Sends ApiEndpoint requests over OkHttp and returns their parsed result. execute checks
 * connectivity, adds fixed headers and any caller headers, and forms the URL from the endpoint's
 * body via pointAtServer. It then runs the call synchronously under Firebase Performance and hands
 * the whole UTF-8 reply to endpoint.execute. executeSafely wraps that path into a Result. App
 * version, time zone and thumbnail bucket are read once at construction.
 */
package app.api.model

import app.domain.Logger2 as Tracker
import app.emergency.ScreenBucketHolder
import e.a.c.errors.ErrorType
import app.model2.ShirtSize
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.storage.VersionHelperBase as AppVersionHelper
import app.storage.NetworkStatusHelper
import app.storage.LocalDataStore
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.evtadex.domain.exception.SisterException
import com.evtadex.domain.exception.WithoutConnectivityException
import java.io.IOException
import java.util.Locale
import java.util.TimeZone
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException

class ServerClient(
    private val httpClient: OkHttpClient,
    private val preferencesHelper: LocalDataStore,
    appVersionHelper: AppVersionHelper,
    private val networkStatusHelper: NetworkStatusHelper,
    private val tracker: Tracker,
) {

    private val thumbnailSize: ShirtSize

    init {
        // The shared holder is created on first use
        if (ScreenBucketHolder.instance == null) {
            ScreenBucketHolder.instance = ScreenBucketHolder()
        }
        thumbnailSize = ScreenBucketHolder.instance!!.getBucket()
    }

    private val appVersion: String = appVersionHelper.getAppVersion()
    /**
     * Captured once, so a later change of the device time zone is not seen by this client.
     */
    private val timeZoneId: String = TimeZone.getDefault().id

    /**
     * Any Exception from execute, including no connectivity or parse failures, becomes an
     * ErrorResult, so callers get a Result instead of a throw.
     */
    fun <T> executeSafely(baseServerRequest: ApiEndpoint<T>, headers: HashMap<String, String>? = null): Result<T> {
        return try {
            SuccessResult(execute(baseServerRequest, headers))
        } catch (e: Exception) {
            ErrorResult(e)
        }
    }

    @Throws(SisterException::class, WithoutConnectivityException::class, IOException::class, JSONException::class)
    fun <R> execute(endpoint: ApiEndpoint<R>, headers: HashMap<String, String>?): R {

        if (!networkStatusHelper.isConnected()) {
            throw WithoutConnectivityException("Without connection")
        }

        val requestBuilder = Request.Builder()

        requestBuilder.addHeader("Accept", "application/vnd.sister.v1+json")
        requestBuilder.addHeader("X-Application", appVersion)
        requestBuilder.addHeader("X-Device-OS-Family", "android")
        requestBuilder.addHeader("X-Device-ID", preferencesHelper.getOrCreateDeviceId())
        requestBuilder.addHeader("X-Thumbnail-Sizes", thumbnailSize.name)
        requestBuilder.addHeader("X-Timezone", timeZoneId)
        // For language es and country AR, the header reads es-AR.
        requestBuilder.addHeader("Accept-Language", "${Locale.getDefault().language}-${Locale.getDefault().country}")

        val httpUrl = endpoint.body

        tracker.debug(tag = "ServerRequest", message = "Call to: $httpUrl") //call

        // addHeader appends, so a caller header with the same name as a default is sent twice
        // rather than replacing it.
        headers?.let {
            for ((key, value) in headers) {
                requestBuilder.addHeader(key, value)
            }
        }

        requestBuilder.url(preferencesHelper.pointAtServer(httpUrl))

        try {
            val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(requestBuilder.build()))

            // use closes the body once it is read. The status code is not checked here, so error
            // replies also reach endpoint.execute.
            response.body!!.use { log ->
                val stringRepresentation = log.source().readUtf8()
                tracker.debug(tag = "ServerRequest", message = stringRepresentation) //result
                return endpoint.execute(stringRepresentation, tracker)
            }

        } catch (e: Exception) {
            // OSRM_NO_ROUTE is logged only at debug level, and both paths rethrow the same
            // exception.
            when {
                e is SisterException && e.code == ErrorType.OSRM_NO_ROUTE -> tracker.debug("ServerRequest", "No polyline, got $e")
                else -> tracker.log(Tracker.LogLevel.ERROR, "GET onFailure", e, "ServerRequest") //fail
            }

            throw e
        }
    }


}
