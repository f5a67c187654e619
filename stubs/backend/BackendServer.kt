package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/**
 * Stand-in for the app's own backend, which can't be had here: one HTTP server on 127.0.0.1 that
 * keeps its state in memory ([BackendState]) and answers the app's GraphQL calls (POST / with
 * `{"id":"namespace:Name","variables":{...}}`, or multipart with `id`, `variables` and file parts;
 * see [Operations]) and its REST paths (see [RestEndpoints]; among them the reverse country code
 * `GET /v1/reverse?point.lat=..&point.lon=..` answering `{"features":[{"properties":{"country_a":"XXX"}}]}`);
 * uploaded files are served back under `/media/<id>`. It starts with the sample police stations, key
 * points, autocomplete places and country boxes of data/ (police_stations.json, key_points.json,
 * places.json, countries.json); it holds no coupon or purchase, and no more stations or key points,
 * until a test or the start adds one through the methods below.
 *
 * In-process: `BackendServer(port).start()` … `stop()`. On its own: [main], with the port as
 * argument (see README).
 */
class BackendServer(port: Int, tokenLifetimeSeconds: Long = 3600) {

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val state = BackendState(tokenLifetimeSeconds)

    /** The port actually bound (useful when 0 was given). */
    val port: Int get() = server.address.port

    /** Where the app's server-address setting should point. */
    val url: String get() = "http://127.0.0.1:$port"

    private val shapes = Shapes(state, "http://127.0.0.1:${server.address.port}")
    private val operations = Operations(state, shapes)
    val rest = RestEndpoints(state)

    init {
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stub").apply { isDaemon = true } }
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                runCatching { respondJson(exchange, mapOf("data" to null, "errors" to listOf(error("ServerError", "internal", e.toString())))) }
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): BackendServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Adds a coupon worth [days] of premium; the stand-in holds none otherwise. */
    fun addCoupon(code: String, days: Int) = synchronized(state) { state.coupons[code] = days }

    /** Sets the premium expiration (epoch seconds; null ends it) of the account with [email]. */
    fun setPremium(email: String, expiration: Long?) = synchronized(state) {
        (state.accountByEmail(email) ?: throw IllegalArgumentException("No account $email")).subscriptionExpiration = expiration
    }

    /** Lets a purchase through, as the store would verify it: CreateSubscription then grants [days] of premium. */
    fun addPurchase(sku: String, purchaseToken: String, days: Int) = synchronized(state) {
        state.purchases[purchaseToken] = BackendState.Purchase(sku, purchaseToken, days)
    }

    /** Adds a police station; returns its id. */
    fun addPoliceStation(name: String, latitude: Double, longitude: Double, address: String, phoneNumber: String?): String =
        synchronized(state) {
            val station = BackendState.PoliceStation(state.newId(), name, state.newId(), latitude, longitude, address, phoneNumber)
            state.policeStations[station.id] = station
            station.id
        }

    /** How many wake-up pushes the trip with [token] was sent. */
    fun wakeUps(token: String): Int = synchronized(state) { state.monitorings.values.firstOrNull { it.token == token }?.wakeUps ?: 0 }

    /** The content types of the media uploaded to the alerts of the account with [email], in upload order. */
    fun alertMedia(email: String): List<String> = synchronized(state) {
        val owner = state.accountByEmail(email) ?: throw IllegalArgumentException("No account $email")
        state.alerts.values.filter { it.ownerId == owner.id }.flatMap { it.mediaUrls }.map { state.media.getValue(it.substringAfterLast('/')).contentType }
    }

    fun addKeyPoint(latitude: Double, longitude: Double, hasAlerts: Boolean) = synchronized(state) {
        state.keyPoints.add(BackendState.KeyPoint(latitude, longitude, hasAlerts))
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        when {
            exchange.requestMethod == "POST" && path == "/" -> graphQl(exchange)
            exchange.requestMethod != "GET" -> respond(exchange, 405, "text/plain", "Method not allowed".toByteArray())
            path.endsWith("/prod.json") -> respondJson(exchange, synchronized(state) { rest.versions() })
            path.endsWith("/v1/autocomplete") -> respondJson(exchange, synchronized(state) { rest.autocomplete(query(exchange)) })
            path.endsWith("/v1/reverse") -> respondJson(exchange, synchronized(state) { rest.reverse(query(exchange)) })
            path.contains("/route/v1/walking/") -> respondJson(exchange, synchronized(state) { rest.route(path.substringAfter("/route/v1/walking/")) })
            path.startsWith("/media/") -> {
                val media = synchronized(state) { state.media[path.removePrefix("/media/")] }
                if (media == null) respond(exchange, 404, "text/plain", "Not found".toByteArray())
                else respond(exchange, 200, media.contentType, media.bytes)
            }
            else -> respond(exchange, 404, "text/plain", "Not found".toByteArray())
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun graphQl(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val answer = try {
            val id: String?
            val variables: Any?
            var uploads: List<GraphQlCall.Upload> = emptyList()
            if (contentType.startsWith("multipart/")) {
                val form = MultipartForm(body, contentType)
                id = form.fields["id"]
                variables = form.fields["variables"]?.let(Json::parse)
                uploads = form.uploads
            } else {
                val request = Json.parse(String(body, Charsets.UTF_8)) as? Map<String, Any?>
                id = request?.get("id") as? String
                variables = request?.get("variables")
            }
            val vars = variables as? Map<String, Any?> ?: emptyMap()
            val input = vars["input"] as? Map<String, Any?> ?: vars
            val call = GraphQlCall(
                input,
                exchange.requestHeaders.getFirst("Authorization"),
                exchange.requestHeaders.getFirst("X-Device-ID").orEmpty(),
                uploads
            )
            val data = synchronized(state) { operations.handle(id ?: throw ApiError("ValidationError", "invalid", "Operation id missing"), call) }
            mapOf("data" to data, "errors" to emptyList<Any>())
        } catch (e: ApiError) {
            mapOf("data" to null, "errors" to listOf(error(e.type, e.code, e.message.orEmpty())))
        } catch (e: IllegalArgumentException) {
            mapOf("data" to null, "errors" to listOf(error("ValidationError", "invalid", e.message.orEmpty())))
        }
        respondJson(exchange, answer)
    }

    private fun error(type: String, code: String, message: String) = mapOf("type" to type, "code" to code, "message" to message)

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    private fun respondJson(exchange: HttpExchange, value: Any?) =
        respond(exchange, 200, "application/json; charset=utf-8", Json.write(value).toByteArray())

    private fun respond(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    companion object {

        /** Starts the stand-in on its own: `main(arrayOf("8099"))`; it runs until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(args.firstOrNull()?.toInt() ?: 8099).start()
            println("Backend stand-in listening on ${server.url}")
            Thread.currentThread().join()
        }
    }
}
