/*
 * Pairs a request position and timestamp with the list of positions returned for it, and compares
 * and hashes all three fields.
 */
package app.model2

class HeatMapRequest(
    @JvmField
    val timestamp: Long,
    @JvmField
    val requestGeoPoint: GeoPoint,
    @JvmField
    val resultGeoPoints: List<GeoPoint>
) : Model {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HeatMapRequest) {
            return false
        }
        val that = other
        // List equality goes element by element and in order, so the same points in a different
        // order make two requests unequal.
        return timestamp == that.timestamp
            && requestGeoPoint == that.requestGeoPoint
            && resultGeoPoints == that.resultGeoPoints
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + requestGeoPoint.hashCode()
        result = 31 * result + resultGeoPoints.hashCode()
        return result
    }

    override fun toString(): String = "HeatMapRequest(" +
        "timestamp=${Millis.formatMillis(timestamp)}, " +
        "requestGeoPoint=$requestGeoPoint, " +
        "resultGeoPoints=$resultGeoPoints" +
        ")"
}
