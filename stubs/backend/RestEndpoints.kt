package stubs.backend

import com.evtadex.sister.BuildConfig

/**
 * Stand-in part: the backend stand-in's REST answers, GET only: the app versions JSON
 * (`/prod.json`, values given to the server object), the Pelias-style address autocomplete
 * (`/v1/autocomplete`, searched over the sample places of data/places.json and the places, police
 * stations and monitoring destinations held in [BackendState]), the reverse country code
 * (`/v1/reverse?point.lat=..&point.lon=..`, answering `{"features":[{"properties":{"country_a":"XXX"}}]}`
 * with the ISO 3166 alpha-3 code of the smallest box of data/countries.json holding the point, or
 * `{"features":[]}`) and the OSRM-style walking route (`/route/v1/walking/lng,lat;lng,lat`, a
 * straight walk between the two points as an encoded polyline).
 */
class RestEndpoints(private val state: BackendState) {

    /** Sent as strings, as the app reads them; by default the app's own version code, [maxDate] epoch seconds or null. */
    var recommendedVersion = BuildConfig.VERSION_CODE
    var mandatoryVersion = BuildConfig.VERSION_CODE
    var maxDate: Long? = null
    var cameraXVersion: Int? = null

    fun versions(): Map<String, Any?> = linkedMapOf(
        "ANDROID_RECOMMENDED_VERSION" to recommendedVersion.toString(),
        "ANDROID_MANDATORY_VERSION" to mandatoryVersion.toString(),
        "ANDROID_RECOMMENDED_MAX_DATE" to (maxDate?.toString() ?: "")
    ) + (cameraXVersion?.let { mapOf("CAMERA_X_VERSION" to it.toString()) } ?: emptyMap())

    fun autocomplete(query: Map<String, String>): Map<String, Any?> {
        val text = query["text"].orEmpty().trim().lowercase()
        val focusLat = query["focus.point.lat"]?.toDoubleOrNull()
        val focusLon = query["focus.point.lon"]?.toDoubleOrNull()
        val candidates = state.addresses + state.places.values.map { Triple(it.name, it.address, it.lat to it.lon) } +
            state.policeStations.values.map { Triple(it.name, it.address, it.lat to it.lon) } +
            state.monitorings.values.mapNotNull { m -> m.destination?.let { Triple(it.first, it.first, it.second to it.third) } }
        val found = candidates.distinct()
            .filter { text.isNotEmpty() && (it.first.lowercase().contains(text) || it.second.lowercase().contains(text)) }
            .sortedBy { c -> if (focusLat != null && focusLon != null) state.distance(focusLat, focusLon, c.third.first, c.third.second) else 0.0 }
            .take(10)
        return mapOf("features" to found.map { (name, label, point) ->
            mapOf(
                "type" to "Feature",
                "properties" to mapOf("name" to name, "label" to label),
                "geometry" to mapOf("type" to "Point", "coordinates" to listOf(point.second, point.first))
            )
        })
    }

    fun reverse(query: Map<String, String>): Map<String, Any?> {
        val lat = query["point.lat"]?.toDoubleOrNull()
        val lon = query["point.lon"]?.toDoubleOrNull()
        val country = if (lat == null || lon == null) null else state.countries
            .filter { lat in it.south..it.north && lon in it.west..it.east }
            .minByOrNull { (it.north - it.south) * (it.east - it.west) }
        return mapOf("features" to listOfNotNull(country?.let { mapOf("properties" to mapOf("country_a" to it.code)) }))
    }

    /** [coordinates] is "lng,lat;lng,lat"; bad or out-of-range points give `{"code":"NoRoute"}`. */
    fun route(coordinates: String): Map<String, Any?> {
        val points = coordinates.split(';').map { pair -> pair.split(',').mapNotNull { it.trim().toDoubleOrNull() } }
        if (points.size != 2 || points.any { it.size != 2 || it[1] !in -90.0..90.0 || it[0] !in -180.0..180.0 }) {
            return mapOf("code" to "NoRoute", "message" to "Impossible route between points")
        }
        val (startLon, startLat) = points[0]
        val (endLon, endLat) = points[1]
        val distance = state.distance(startLat, startLon, endLat, endLon)
        if (distance > MAX_WALK_METERS) return mapOf("code" to "NoRoute", "message" to "Impossible route between points")
        val steps = maxOf(1, (distance / STEP_METERS).toInt())
        val path = (0..steps).map { i -> (startLat + (endLat - startLat) * i / steps) to (startLon + (endLon - startLon) * i / steps) }
        return mapOf(
            "code" to "Ok",
            "routes" to listOf(mapOf("geometry" to encodePolyline(path), "distance" to distance, "duration" to distance / WALK_METERS_PER_SECOND))
        )
    }

    /** Google's encoded polyline format, precision 5, latitude first. */
    fun encodePolyline(path: List<Pair<Double, Double>>): String {
        val out = StringBuilder()
        var lastLat = 0L
        var lastLon = 0L
        for ((lat, lon) in path) {
            val eLat = Math.round(lat * 1e5)
            val eLon = Math.round(lon * 1e5)
            encodeValue(eLat - lastLat, out)
            encodeValue(eLon - lastLon, out)
            lastLat = eLat
            lastLon = eLon
        }
        return out.toString()
    }

    private fun encodeValue(value: Long, out: StringBuilder) {
        var v = if (value < 0) (value shl 1).inv() else value shl 1
        while (v >= 0x20) {
            out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar())
            v = v shr 5
        }
        out.append((v + 63).toInt().toChar())
    }

    companion object {
        const val MAX_WALK_METERS = 100_000.0
        const val STEP_METERS = 100.0
        const val WALK_METERS_PER_SECOND = 1.4
    }
}
