package app.extensions

import app.model2.Destination
import app.model2.EmergencyAlert
import app.model2.GeoPoint
import app.model2.GetViewerDelta
import app.model2.MainPhone
import app.model2.Monitoring
import app.model2.MsisdnAccount
import app.model2.MsisdnSubscriber
import app.model2.MyUser
import app.model2.NearbyKeyPoint
import app.model2.Place
import app.model2.PurchasePair
import app.model2.ServerContact
import app.model2.TruncatedText
import app.model2.ViewerDelta
import app.remote.json.ContactJsonParser
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL

/*
 * JSON helpers shared by the API classes. Times on the wire are epoch seconds and are read as
 * milliseconds; geo points are {"type":"Point","coordinates":[latitude,longitude]}.
 */

/** The array's entries that are objects, in order; other entries are skipped. */
fun JSONArray.asObjects(): List<JSONObject> =
    (0 until length()).mapNotNull { optJSONObject(it) }

/** The string under [name], or null when it is absent, JSON null or not a string-like value. */
fun JSONObject?.optStringOrNull(name: String): String? =
    if (this == null || isNull(name)) null else opt(name)?.toString()

/** The object under [name], or null when it is absent or JSON null. */
fun JSONObject.optJSONObjectOrNull(name: String): JSONObject? =
    if (isNull(name)) null else optJSONObject(name)

/** The avatar thumbnail for the size the client asked for (X-Thumbnail-Sizes): the first entry, or null. */
fun JSONArray.getJSONThumbnail(): JSONObject? = optJSONObject(0)

/** The monitoring token a push message carries, or null. */
fun getToken(remoteMessage: RemoteMessage): String? = remoteMessage.data["token"]

/** Reads the "started"/"created" style epoch-second field as milliseconds; 0 when absent. */
private fun JSONObject.optMillis(name: String): Long = optLong(name, 0L) * 1000L

/** {Monitoring}: id, token, duration (min), destination{address,location}, started, contacts, created, isAlert, temporalSharingUrl. */
fun JSONObject.parseMonitoring(): Monitoring {
    val destination = optJSONObjectOrNull("destination")?.let {
        val coordinates = it.getJSONObject("location").getJSONArray("coordinates")
        Destination(it.getString("address"), coordinates.getDouble(0), coordinates.getDouble(1))
    }
    return Monitoring(
        getString("id"),
        getString("token"),
        optInt("duration", 0),
        destination,
        optMillis("started"),
        optJSONArray("contacts")?.asObjects()?.map(ContactJsonParser) ?: emptyList(),
        optMillis("created"),
        optBoolean("isAlert", false),
        optStringOrNull("temporalSharingUrl")
    )
}

/** {Alert}: id, started, stopped?, isActive, token, monitoringId. */
fun JSONObject.parseEmergencyAlert(): EmergencyAlert =
    EmergencyAlert(
        getString("id"),
        optMillis("started"),
        if (isNull("stopped")) null else optMillis("stopped"),
        optBoolean("isActive", false),
        getString("token"),
        optStringOrNull("monitoringId") ?: ""
    )

/** {KeyPoint}: latitude, longitude, hasAlerts; null when a coordinate is missing. */
fun JSONObject.parseNearbyKeyPoint(): NearbyKeyPoint? {
    if (isNull("latitude") || isNull("longitude")) return null
    return NearbyKeyPoint(getDouble("latitude"), getDouble("longitude"), optBoolean("hasAlerts", false))
}

/** {"type":"Point","coordinates":[lat,lon]} → GeoPoint. */
private fun JSONObject.parsePoint(): GeoPoint =
    getJSONArray("coordinates").let { GeoPoint(it.getDouble(0), it.getDouble(1)) }

/** {Delta}: isPremium, referralLink, referralCode, referralScore. */
fun JSONObject.parseViewerDelta(): ViewerDelta =
    GetViewerDelta(
        optBoolean("isPremium", false),
        URL(getString("referralLink")),
        optStringOrNull("referralCode") ?: "",
        optInt("referralScore", 0)
    )

/** {User}: the account fields plus the {Delta} fields on the same object. */
fun JSONObject.parseMyUser(): MyUser =
    MyUser(
        optStringOrNull("id"),
        optJSONObjectOrNull("phone").optStringOrNull("msisdn"),
        optStringOrNull("username"),
        optStringOrNull("countryTwoLetterCode"),
        optStringOrNull("email"),
        optJSONObjectOrNull("picture")?.optJSONArray("thumbnails")?.getJSONThumbnail().optStringOrNull("url"),
        optStringOrNull("token"),
        optStringOrNull("refreshToken"),
        optStringOrNull("firebaseId"),
        optStringOrNull("address"),
        optStringOrNull("documentId"),
        parseViewerDelta()
    )

/** {Place}: id, name, address, image?{url}, location Point. */
fun JSONObject.parsePlace(): Place =
    Place(
        getString("id"),
        TruncatedText(128, getString("name")),
        TruncatedText(128, getString("address")),
        optJSONObjectOrNull("image").optStringOrNull("url"),
        getJSONObject("location").parsePoint()
    )

/** {Contact}: id, userId?, fullName, label, email?, phone{msisdn}, phones[{label, phone{msisdn}}], hasAppInstalled, isMonitor, monitoringCount. */
fun JSONObject.parseServerContact(): ServerContact {
    val phones = optJSONArray("phones")?.asObjects() ?: emptyList()
    fun phoneOf(label: String) = phones.firstOrNull { it.optString("label") == label }
        ?.optJSONObjectOrNull("phone").optStringOrNull("msisdn")
    return ServerContact(
        getString("id"),
        optStringOrNull("userId"),
        TruncatedText(150, getString("fullName")),
        TruncatedText(64, optStringOrNull("label") ?: ""),
        optStringOrNull("email") ?: "",
        MainPhone(getJSONObject("phone").getString("msisdn")),
        phoneOf("secondary")?.let(::MsisdnAccount),
        phoneOf("other")?.let(::MsisdnSubscriber),
        if (isNull("hasAppInstalled")) null else optBoolean("hasAppInstalled"),
        optBoolean("isMonitor", false),
        optLong("monitoringCount", 0L)
    )
}

/** "<billing id> <purchase token>", as LocalDataStore stores an acknowledged purchase; null when there is no space. */
fun String.parseEncodedSpacePair(): PurchasePair? {
    val index = indexOf(' ')
    return if (index < 0) null else PurchasePair(substring(0, index), substring(index + 1))
}
