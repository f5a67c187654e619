package stubs.backend

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in part: the backend stand-in's in-memory state (accounts, contacts, monitorings, alerts,
 * places, police stations, key points, coupons, verified purchases, uploaded media) and its token
 * logic. It starts with the sample police stations, key points, autocomplete places and country boxes
 * shipped beside the server in data/ (on the class path as stubs/backend/data/). Access tokens are JWTs signed with HMAC-SHA256 under a key drawn at random for each server
 * object; refresh tokens are random strings kept here. Every account is signed in on one device at a
 * time: a log-in from another device disables the earlier one.
 */
class BackendState(private val tokenLifetimeSeconds: Long) {

    class Account(
        val id: String,
        var email: String,
        val msisdn: String,
        val country: String,
        var password: String,
        var username: String,
        var documentId: String,
        val firebaseId: String,
        val referralCode: String
    ) {
        var address: String? = null
        var pictureUrl: String? = null
        var deviceId: String = ""
        var refreshToken: String? = null
        var referralScore = 0
        var referredBy: String? = null
        var subscriptionExpiration: Long? = null
        val redeemedCoupons = HashSet<String>()
    }

    class Contact(val id: String, val ownerId: String, var fullName: String, var label: String, var email: String?, val phone: String) {
        val phones = ArrayList<Pair<String, String>>()
        /** Call requests sent to this contact: epoch seconds and message. */
        val callRequests = ArrayList<Pair<Long, String?>>()
    }

    class Monitoring(
        val id: String,
        val ownerId: String,
        val token: String,
        var contactIds: List<String>,
        var duration: Int,
        val started: Long,
        val created: Long,
        var destination: Triple<String, Double, Double>?
    ) {
        var isAlert = false
        var stopped: Long? = null
        val viewers = LinkedHashSet<String>()
        val feedback = LinkedHashMap<String, Any?>()
        /** How many times the wake-up function was called for this trip: each is a wake-up push to its phone. */
        var wakeUps = 0
    }

    class Alert(val id: String, val ownerId: String, val monitoringId: String, val token: String, val started: Long, val origin: Pair<Double, Double>?) {
        var stopped: Long? = null
        /** True when the alert opened its own monitoring, which then ends with it. */
        var ownsMonitoring = false
        val mediaUrls = ArrayList<String>()
    }

    class Place(val id: String, val ownerId: String, var name: String, var address: String, var lat: Double, var lon: Double, var imageUrl: String?)

    class PoliceStation(val id: String, val name: String, val placeId: String, val lat: Double, val lon: Double, val address: String, val phoneNumber: String?)

    class KeyPoint(val lat: Double, val lon: Double, val hasAlerts: Boolean)

    /** A country's bounding box, with its ISO 3166 alpha-3 code. */
    class Country(val code: String, val south: Double, val west: Double, val north: Double, val east: Double)

    class Media(val contentType: String, val bytes: ByteArray)

    class Purchase(val sku: String, val purchaseToken: String, val days: Int) {
        var ownerId: String? = null
        var acknowledged = false
    }

    private val random = SecureRandom()
    private val signingKey = ByteArray(32).also { random.nextBytes(it) }

    val accounts = LinkedHashMap<String, Account>()
    val contacts = LinkedHashMap<String, Contact>()
    val monitorings = LinkedHashMap<String, Monitoring>()
    val alerts = LinkedHashMap<String, Alert>()
    val places = LinkedHashMap<String, Place>()
    val policeStations = LinkedHashMap<String, PoliceStation>()
    val keyPoints = ArrayList<KeyPoint>()
    /** Places the address autocomplete knows besides the state's: name, address, lat to lon. */
    val addresses = ArrayList<Triple<String, String, Pair<Double, Double>>>()
    val countries = ArrayList<Country>()
    val media = LinkedHashMap<String, Media>()
    /** Coupon code to premium days; only a test's call adds one. */
    val coupons = LinkedHashMap<String, Int>()
    /** Purchases the billing side let through, by purchase token; only a test's call adds one. */
    val purchases = LinkedHashMap<String, Purchase>()
    /** Failed log-ins per msisdn, epoch seconds. */
    val failedLogins = HashMap<String, MutableList<Long>>()

    init {
        for (s in data("police_stations.json")) {
            val station = PoliceStation(newId(), s["name"] as String, newId(), number(s["lat"]), number(s["lon"]), s["address"] as String, s["phoneNumber"] as String?)
            policeStations[station.id] = station
        }
        data("key_points.json").mapTo(keyPoints) { KeyPoint(number(it["lat"]), number(it["lon"]), it["hasAlerts"] == true) }
        data("places.json").mapTo(addresses) { Triple(it["name"] as String, it["address"] as String, number(it["lat"]) to number(it["lon"])) }
        data("countries.json").mapTo(countries) {
            Country(it["code"] as String, number(it["south"]), number(it["west"]), number(it["north"]), number(it["east"]))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun data(name: String): List<Map<String, Any?>> {
        val stream = BackendState::class.java.getResourceAsStream("data/$name") ?: throw IllegalStateException("No data/$name on the class path")
        return stream.use { Json.parse(String(it.readBytes(), Charsets.UTF_8)) } as List<Map<String, Any?>>
    }

    private fun number(value: Any?): Double = (value as Number).toDouble()

    fun now(): Long = System.currentTimeMillis() / 1000

    /** Random alphanumeric text; a length that is a multiple of 4 keeps monitoring tokens Base64-decodable. */
    fun newId(length: Int = 16): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return String(CharArray(length) { chars[random.nextInt(chars.length)] })
    }

    /**
     * Joins a number and its two-letter country into an E.164 msisdn, e.g. ("600111222","ES") gives
     * "+34600111222".
     */
    fun msisdn(number: String, country: String): String {
        val util = PhoneNumberUtil.getInstance()
        return try {
            val parsed = util.parse(number, country.uppercase())
            if (!util.isPossibleNumber(parsed)) throw ApiError("ValidationError", "invalidPhone", "Invalid phone number")
            util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164)
        } catch (e: com.google.i18n.phonenumbers.NumberParseException) {
            throw ApiError("ValidationError", "invalidPhone", "Invalid phone number")
        }
    }

    /** Digits with a leading +, so differently written msisdns compare equal. */
    fun normalize(phone: String): String = "+" + phone.filter { it.isDigit() }

    fun accountByMsisdn(phone: String): Account? = accounts.values.firstOrNull { normalize(it.msisdn) == normalize(phone) }

    fun accountByEmail(email: String): Account? = accounts.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    /**
     * Signs the account in on [deviceId]: a new refresh token replaces the last one, so the device
     * the account was on before is disabled. Returns the new access token.
     */
    fun signIn(account: Account, deviceId: String): String {
        account.deviceId = deviceId
        account.refreshToken = newId(40)
        return accessToken(account)
    }

    fun accessToken(account: Account): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val claims = mapOf("sub" to account.id, "dev" to account.deviceId, "iat" to now(), "exp" to now() + tokenLifetimeSeconds, "jti" to newId(8))
        val payload = encoder.encodeToString(Json.write(claims).toByteArray())
        return "$header.$payload.${encoder.encodeToString(sign("$header.$payload"))}"
    }

    private fun sign(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingKey, "HmacSHA256")) }.doFinal(text.toByteArray())

    /**
     * The account of a secure call, from its `Authorization: JWT <token>` header. Errors: no or a
     * bad token gives PermissionDenied; a token of a device the account left gives DeviceDisabled;
     * a token sent from another device gives PermissionDenied/invalidDevice; an expired one gives
     * JSONWebTokenExpired.
     */
    fun authenticate(call: GraphQlCall): Account {
        val token = call.authorization?.takeIf { it.startsWith("JWT ") }?.removePrefix("JWT ")?.trim()
            ?: throw ApiError("PermissionDenied", "notAuthenticated", "Authentication required")
        val parts = token.split('.')
        if (parts.size != 3 || !MessageDigest.isEqual(sign("${parts[0]}.${parts[1]}"), decode(parts[2]))) {
            throw ApiError("PermissionDenied", "invalidToken", "Invalid token")
        }
        val claims = Json.parse(String(decode(parts[1]))) as Map<*, *>
        val account = accounts[claims["sub"]] ?: throw ApiError("PermissionDenied", "invalidToken", "Unknown user")
        val device = claims["dev"] as? String ?: ""
        if (device != account.deviceId) throw ApiError("DeviceDisabled", "deviceDisabled", "This device is already disabled")
        if (call.deviceId.isNotEmpty() && call.deviceId != device) {
            throw ApiError("PermissionDenied", "invalidDevice", "Token issued to another device")
        }
        if ((claims["exp"] as Number).toLong() < now()) throw ApiError("JSONWebTokenExpired", "tokenExpired", "Signature has expired")
        return account
    }

    private fun decode(part: String): ByteArray =
        try {
            Base64.getUrlDecoder().decode(part)
        } catch (e: IllegalArgumentException) {
            throw ApiError("PermissionDenied", "invalidToken", "Invalid token")
        }

    /**
     * The owner's monitoring that is not stopped. One past its end stays until it is stopped: at the end the
     * owner's app finds it still running and raises the alert.
     */
    fun activeMonitoring(ownerId: String): Monitoring? =
        monitorings.values.lastOrNull { it.ownerId == ownerId && isActive(it) }

    fun isActive(monitoring: Monitoring): Boolean = monitoring.stopped == null

    fun activeAlert(ownerId: String): Alert? = alerts.values.lastOrNull { it.ownerId == ownerId && it.stopped == null }

    fun isPremium(account: Account): Boolean = (account.subscriptionExpiration ?: 0) > now()

    /** Extends the account's premium by [days] from now or from its current expiration. */
    fun addPremiumDays(account: Account, days: Int) {
        val from = maxOf(now(), account.subscriptionExpiration ?: 0)
        account.subscriptionExpiration = from + days * 86400L
    }

    fun storeMedia(upload: GraphQlCall.Upload): String = newId().also { media[it] = Media(upload.contentType, upload.bytes) }

    /** Distance in metres between two points (haversine). */
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2).let { it * it }
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }
}
