package app.extensions

import app.model2.Destination
import app.model2.EmergencyAlert
import app.model2.Monitoring
import app.model2.NearbyKeyPoint
import app.remote.json.ContactJsonParser
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONArray
import org.json.JSONObject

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
fun JSONObject.parseMonitoredSession(): EmergencyAlert =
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
