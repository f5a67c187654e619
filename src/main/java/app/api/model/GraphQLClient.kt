/*
 * Sends GraphQL calls over OkHttp as a JSON or multipart body holding an id taken from the
 * request's endpoint and a variables object, and returns SuccessResult or ErrorResult. Both send
 * paths build headers with newRequestBuilder, then executeRequest adds the JWT, times the call
 * with a Firebase performance metric and passes the body to parseResponse. parseResponse maps the
 * first error's type to device-disabled, rate-limit or token-refresh handling before the
 * ApiRequest parses the JSON. Token refresh is gated by a one-permit semaphore: one thread sends
 * the refresh mutation and retries, while others wait for the permit and then retry.
 */
package app.api.model

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.evtadex.domain.exception.SisterException
import com.evtadex.domain.exception.WithoutConnectivityException
import app.api.graphql.RefreshTokenMutation
import app.api.AccountApi
import app.model2.Millis
import app.model2.MyUser
import app.model2.ShirtSize
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.emergency.ScreenBucketHolder
import app.storage.VersionHelperBase as AppVersionHelper
import app.storage.NetworkStatusHelper
import app.domain.Logger2
import e.a.c.errors.ErrorType
import e.a.c.util.EventBus
import e.a.c.util.Notifier
import app.storage.LocalDataStore
import app.extensions.optStringOrNull
import java.io.IOException
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Semaphore
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * One instance shares shouldRefreshToken, missingTokenTime, refreshThread and the semaphore across
 * every thread that calls it.
 */
class GraphQLClient(
    private val okHttpClient: OkHttpClient,
    private val userControllerProvider: () -> AccountApi,
    private val sharedPreferencesHelper: LocalDataStore,
    appVersionHelper: AppVersionHelper,
    private val networkStatusHelper: NetworkStatusHelper,
    private val tracker: Logger2,
    private val eventHelper: EventBus,
    private val inAppNotificationManager: Notifier
)  {

    private val baseUrlBuilder get() = run {
        // toHttpUrlOrNull returns null for an unparseable URL, so a bad setting fails at
        // the request. Read per request, so a changed server address applies at once.
        val baseUrl = sharedPreferencesHelper.getServerUrl().toHttpUrlOrNull()
        // When called from sendRequest or sendMultipartRequest, the NullPointerException from a
        // bad URL is caught there and returned as ErrorResult.
        baseUrl!!.newBuilder()
    }

    /**
     * The endpoint is not part of the path; every call posts to the same base URL and names its
     * operation in the body's id field.
     */
    private val requestUrl get() = baseUrlBuilder.build().toString()

    /**
     * Read once at construction, so the X-Application header keeps this value for the client's
     * lifetime.
     */
    private val appVersion = appVersionHelper.getAppVersion()

    /**
     * Creates the shared ScreenBucketHolder if none exists yet and reads the bucket once; its name
     * becomes the X-Thumbnail-Sizes header.
     */
    private val thumbnailSizes: ShirtSize = run {
        if (ScreenBucketHolder.instance == null) {
            ScreenBucketHolder.instance = ScreenBucketHolder()
        }
        ScreenBucketHolder.instance!!.getBucket()
    }

    /**
     * Captured at construction, so a later device time zone change does not reach the X-Timezone
     * header.
     */
    private val mTimezone = TimeZone.getDefault().id

    /**
     * When true and a refresh token is stored, the next parseResponse refreshes regardless of
     * errors and then clears the flag.
     */
    var shouldRefreshToken: Boolean = false
    /**
     * A single permit allows at most one refresh mutation in flight per client.
     */
    private val tokenRefreshSemaphore = Semaphore(1)

    /**
     * Thread currently sending the refresh request; null when none is in flight.
     */
    @Volatile
    private var refreshThread: Thread? = null

    fun <T> sendRequest(baseGraphQL: ApiRequest<T>): Result<T> {
        return try {
            if (networkStatusHelper.isConnected()) {
                // Endpoint and httpMethod are inserted unescaped, so httpMethod must already be
                // JSON members, e.g. "a":1 yields {"id":"X","variables":{"a":1}}.
                val payload = "{\"id\":\"${baseGraphQL.endpoint}\",\"variables\":{${baseGraphQL.httpMethod}}}"
                tracker.debug("GraphQL", "Request: $payload")
                val body = payload.toRequestBody(JsonMediaType.jsonMediaType)
                val requestBuilder = newRequestBuilder().apply {
                    post(body)
                }
                // Any exception from executeRequest, including SisterException from parseResponse,
                // is turned into ErrorResult by the catch below, so callers get a Result and not
                // an exception.
                SuccessResult(executeRequest(baseGraphQL, requestBuilder))
            } else {
                // Thrown only so that the catch below turns it into ErrorResult.
                throw WithoutConnectivityException("Without connection")
            }
        } catch (exception: Exception) {
            ErrorResult(exception)
        }
    }

    fun <T> sendMultipartRequest(baseGraphQL: ApiRequest<T>): Result<T> {
        return try {
            if (networkStatusHelper.isConnected()) {
                val bodyBuilder = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    addFormDataPart("id", baseGraphQL.endpoint)
                    addFormDataPart("variables", "{${baseGraphQL.httpMethod}}")
                    // Byte-array parts come first and files after, so the form order is id,
                    // variables, parts, files.
                    baseGraphQL.parts.forEach { part ->
                        val mediaType = part.format.let { format ->
                            (format.parsedMediaType ?: format.mimeType.toMediaTypeOrNull().also {
                                // The parse result is stored on the enum constant, so each format
                                // is parsed at most once per process; a null from an unparseable
                                // type makes the !! below throw, which ends as ErrorResult.
                                format.parsedMediaType = it
                            })!!
                        }
                        addFormDataPart(part.name, part.fileName, part.data.toRequestBody(mediaType))
                    }
                    baseGraphQL.files.forEach { file ->
                        val mediaType = file.getFormat().let { format ->
                            (format.parsedMediaType ?: format.mimeType.toMediaTypeOrNull().also {
                                format.parsedMediaType = it
                            })!!
                        }
                        addFormDataPart(file.name, file.fileName, file.value.asRequestBody(mediaType))
                    }
                }
                val requestBuilder = newRequestBuilder().apply {
                    post(bodyBuilder.build())
                }
                SuccessResult(executeRequest(baseGraphQL, requestBuilder))
            } else {
                throw WithoutConnectivityException("Without connection")
            }
        } catch (exception: Exception) {
            ErrorResult(exception)
        }
    }

    /**
     * Cases are tried in order and the first match wins; code comes only from the first error.
     * Example: errors [{"type":"JSONWebTokenExpired"}] with a stored refresh token goes to
     * refreshTokenAndRetry, and without one it notifies and throws DEVICE_ID_DISABLED.
     */
    fun <T> parseResponse(response: String, request: ApiRequest<T>, requestBuilder: Request.Builder): T {
        val jsonObject = JSONObject(response)
        val errorsArray = jsonObject.optJSONArray("errors")
        val token = sharedPreferencesHelper.refreshToken
        val firstError = if (errorsArray != null) errorsArray.optJSONObject(0) else null
        val code = if (errorsArray != null && firstError != null) {
            firstError.optStringOrNull("type")
        } else {
            null
        }
        when {
            (shouldRefreshToken && !token.isNullOrEmpty()) ||
                    (errorsArray != null &&
                            errorsArray.length() > 0 &&
                            code == "JSONWebTokenExpired") -> {
                // Reached when the first error says the token expired but no refresh token is
                // stored.
                return if (token.isNullOrEmpty()) {
                    val message = errorsArray?.optJSONObject(0)?.optStringOrNull("message") ?: "Bad token"
                    inAppNotificationManager.onDeviceDisabled(message)
                    throw SisterException(ErrorType.DEVICE_ID_DISABLED, message)
                } else {
                    // Cleared before refreshing because the refresh mutation's own response passes
                    // through here; with the flag still set it would try to refresh again.
                    shouldRefreshToken = false
                    refreshTokenAndRetry(token, requestBuilder, request)
                }
            }
            errorsArray != null &&
                    errorsArray.length() > 0 &&
                    code == "DeviceDisabled" -> {
                val message = errorsArray.optJSONObject(0)?.optStringOrNull("message") ?: "This device is already disabled"
                // The stored device id is cleared before notifying, and the request fails with
                // DEVICE_ID_DISABLED.
                sharedPreferencesHelper.setDeviceId(null)
                inAppNotificationManager.onDeviceDisabled(message)
                throw SisterException(ErrorType.DEVICE_ID_DISABLED, message)
            }
            // Unlike the other cases, this one scans every error, not just the first, for
            // PermissionDenied with code invalidDevice; the message still comes from the first
            // error.
            errorsArray != null &&
                (0 until errorsArray.length())
                    .any { i ->
                        val item = errorsArray.optJSONObject(i)
                        item != null &&
                                item.optStringOrNull("type") == "PermissionDenied" &&
                                item.optStringOrNull("code") == "invalidDevice"
                    } -> {
                val message = errorsArray.optJSONObject(0)?.optStringOrNull("message") ?: "This device is already disabled"
                sharedPreferencesHelper.setDeviceId(null)
                inAppNotificationManager.onDeviceDisabled(message)
                throw SisterException(ErrorType.DEVICE_ID_DISABLED, message)
            }
            // A plain PermissionDenied triggers a refresh only when a refresh token exists;
            // otherwise it falls through to request.parseResponse.
            errorsArray != null &&
                    errorsArray.length() > 0 &&
                    !token.isNullOrEmpty() &&
                    code == "PermissionDenied"-> {
                return refreshTokenAndRetry(token, requestBuilder, request)
            }
            errorsArray != null &&
                    errorsArray.length() > 0 &&
                    code == "Ratelimited" -> {
                // The message may be null, giving text such as "ep: null" in the exception.
                val message = errorsArray.optJSONObject(0)?.optStringOrNull("message")
                tracker.log(Logger2.LogLevel.RATE_LIMIT, request.endpoint)
                throw SisterException(ErrorType.RATE_LIMITED, "${request.endpoint}: $message")
            }
        }
        // Responses with no matching error type, including other errors, are handed whole to the
        // request's own parser.
        return request.parseResponse(jsonObject)
    }

    fun newRequestBuilder(): Request.Builder {
        val deviceId = sharedPreferencesHelper.getOrCreateDeviceId()
        // The tracker is given the device id on every request build.
        tracker.setDeviceId(deviceId)
        return Request.Builder()
            .url(requestUrl)
            .addHeader("Accept", "application/vnd.example.v1+json")
            .addHeader("X-Application", appVersion)
            .addHeader("X-Device-OS-Family", "android")
            .addHeader("X-Device-ID", deviceId)
            .addHeader("X-Thumbnail-Sizes", thumbnailSizes.name)
            .addHeader("X-Timezone", mTimezone)
            .addHeader("Accept-Language", "${Locale.getDefault().language}-${Locale.getDefault().country}")
    }

    /**
     * Start time of the current run of missing-token failures; a successful addAuthorization
     * resets it.
     */
    var missingTokenTime: Millis? = null

    fun <T> executeRequest(request: ApiRequest<T>, requestBuilder: Request.Builder): T {
        try {
            addAuthorization(request, requestBuilder)
        } catch (sisterException: SisterException) {
            tracker.error(
                Logger2.LogLevel.NETWORK,
                context = "Auth error for ${request.endpoint}",
                throwable = sisterException,
                tag = "GraphQL"
            )
            // Trace: the first failure at t=0 sets the start time; a failure at t=16000 has
            // elapsed 16000 > 15000, so it warns, notifies and resets, and the next failure starts
            // a new window.
            if (sisterException.code == ErrorType.MISSING_AUTH_TOKEN) {
                if (missingTokenTime == null) {
                    missingTokenTime =
                        Millis(System.currentTimeMillis()).also { millis -> missingTokenTime = millis }
                }
                val timeStamp = System.currentTimeMillis()
                val elapsedMillis = timeStamp - (missingTokenTime?.value ?: 0L)
                if (elapsedMillis > 15000) {
                    tracker.warn(
                        Logger2.LogLevel.NETWORK,
                        "Elapsed ${elapsedMillis}ms since last missing token and still fails",
                        "GraphQL"
                    )
                    inAppNotificationManager.onDeviceDisabled("Elapsed ${elapsedMillis}ms since last missing token and still fails")
                    missingTokenTime = null
                 }
            }
            // Every auth failure is rethrown after logging, so the send methods return it as
            // ErrorResult.
            throw sisterException
        }

        val okHttpRequest = requestBuilder.build()
        // This URL is only the metric's label, built from the endpoint; the real request goes to
        // requestUrl.
        val url = "https://graphql.api.example/${request.endpoint}"
        tracker.debug("GraphQL", "Starting metric for $url")
        val metric = FirebasePerformance.getInstance().newHttpMetric(
            url,
            FirebasePerformance.HttpMethod.POST
        )
        metric.start()
        // Declared outside the try so the error logs below can include the request id when it was
        // read.
        var xAmazonId: String? = null
        return try {
            val okHttpResponse = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(okHttpRequest))
            // Records -1 when there is no body or its length is unknown.
            metric.setRequestPayloadSize(okHttpRequest.body?.contentLength() ?: -1L)
            metric.setHttpResponseCode(okHttpResponse.code)
            // joinToString gives all values of the header comma-separated, or an empty string when
            // it is absent.
            xAmazonId = okHttpResponse.headers("x-amzn-requestid").joinToString()

            var response: String? = null
            try {
                // use closes the body even when parseResponse throws; the block's value, the
                // parsed result, is what this method returns, and any refresh retries run inside
                // it after the body has been fully read.
                okHttpResponse.body.use { responseBody ->
                    response = responseBody!!.source().readUtf8()
                    metric.setResponsePayloadSize(response?.length?.toLong() ?: -1L)
                    metric.stop()
                    tracker.debug("GraphQL", "Finished metric for $url x-amzn-requestid:$xAmazonId")
                    tracker.debug("GraphQL", "Response: $response")
                    parseResponse(response!!, request, requestBuilder)
                }
            } catch (exception: Exception) {
                // json parsing
                if (response != null) {
                    // Example: a 1000-character response is logged as its first 400 characters
                    // followed by an ellipsis.
                    val snippet = if (response!!.length > 400) {
                        response!!.substring(0, 400) + "…"
                    } else response!!
                    tracker.error(
                        Logger2.LogLevel.NETWORK,
                        context = "Failure parsing ${request.endpoint} " +
                                "x-amzn-requestid:$xAmazonId " +
                                "response '$snippet'",
                        throwable = exception,
                        tag = "GraphQL"
                    )
                } else {
                    tracker.error(
                        Logger2.LogLevel.NETWORK,
                        context = "sendRequest response error ${request.endpoint} x-amzn-requestid:$xAmazonId",
                        throwable = exception,
                        tag = "GraphQL"
                    )
                }
                // Rethrown unchanged; an IOException also reaches the outer catch below, while
                // other exceptions pass straight to the caller.
                throw exception
            }
        } catch (ioException: IOException) {
            // Connection-level failures are recorded with the fixed code 722, since no HTTP status
            // was received.
            metric.setHttpResponseCode(722)
            metric.stop()

            tracker.debug("GraphQL", "Finished metric for $url")
            tracker.error(
                Logger2.LogLevel.NETWORK,
                context = "General sendRequest $url failure",
                throwable = ioException,
                tag = "GraphQL"
            )
            throw ioException
        }
    }

    /**
     * Reads the stored token on each call, so a retry after a refresh picks up whatever token is
     * stored by then.
     */
    fun <T> addAuthorization(request: ApiRequest<T>, httpRequest: Request.Builder) {
        val token = sharedPreferencesHelper.token
        with (httpRequest) {
            // Removed first because retries reuse the same builder; without this a retry would
            // carry both the old and new Authorization headers.
            removeHeader("Authorization")
            // Requests that are not secure are sent without an Authorization header, even when a
            // token is stored.
            if (request.isSecure) {
                if (token != null) {
                    addHeader("Authorization", "JWT $token")
                    missingTokenTime = null
                } else {
                    throw SisterException(ErrorType.MISSING_AUTH_TOKEN)
                }
            }
        }
    }

    fun <T> refreshTokenAndRetry(
        token: String,
        requestBuilder: Request.Builder,
        original: ApiRequest<T>
    ): T {
        // tryAcquire does not block: the winner performs the refresh, and every other thread takes
        // the waiting branch.
        return if (tokenRefreshSemaphore.tryAcquire()) {
            tracker.debug("GraphQL", "Attempting token refresh")

            // Tells whether the permit was already handed back before a failure
            var released = false
            try {
                // Recorded so that a refresh request which itself asks for a refresh can be
                // detected in the else branch.
                refreshThread = Thread.currentThread()
                val tokenRefresh: Result<MyUser> = try {
                    // sendRequest returns a Result rather than throwing, so both outcomes are
                    // handled in the when below.
                    sendRequest(RefreshTokenMutation(token))
                } finally {
                    refreshThread = null
                }
                when (tokenRefresh) {
                    is SuccessResult -> {
                        userControllerProvider().setUser(tokenRefresh.value)
                        // Released before the retry so waiting threads can proceed, and so the
                        // retry can itself take the permit if it needs another refresh.
                        tokenRefreshSemaphore.release()
                        released = true
                        // Retries with the original builder; addAuthorization replaces its
                        // Authorization header.
                        executeRequest(original, requestBuilder)
                    }
                    is ErrorResult -> {
                        tokenRefreshSemaphore.release()
                        released = true
                        val message = tokenRefresh.exception.localizedMessage ?: "Token refresh error"
                        inAppNotificationManager.onDeviceDisabled(message)
                        throw SisterException(ErrorType.DEVICE_ID_DISABLED, message)
                    }
                }
            } finally {
                // Gives the permit back if something threw before either branch released it, such
                // as setUser.
                if (!released) {
                    tokenRefreshSemaphore.release()
                }
            }
        } else {
            // The refresh request itself asked for a refresh; this thread holds the permit.
            if (refreshThread === Thread.currentThread()) {
                // Thrown inside the nested sendRequest, so it reaches the outer call as
                // ErrorResult and ends in the device-disabled branch.
                throw SisterException(ErrorType.DEVICE_ID_DISABLED, "Token refresh error")
            }
            tracker.debug("GraphQL", "Somebody else is refreshing, waiting…")
            // Wait until the thread that got permission has finished getting the token
            tokenRefreshSemaphore.acquire()
            tracker.debug("GraphQL", "…wait is over, retrying network call")
            // Released right away because the permit only signals that the refresh has finished,
            // letting every waiter pass in turn.
            tokenRefreshSemaphore.release()
            // Retries with the same builder after the refresh, whether it succeeded or failed.
            executeRequest(original, requestBuilder)
        }
    }

}
