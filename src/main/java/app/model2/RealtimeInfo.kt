/*
 * Snapshot of activity, location, device status and presence; ActivityType gives each activity
 * constant, UNKNOWN included, a lowercase text label.
 */
package app.model2

data class RealtimeInfo(
    val activity : ActivityType,
    val location : GeoPoint,
    val deviceStatus : DeviceStatus,
    val presence : Boolean
) : Model {

    enum class ActivityType(
        val label: String
    ) {
        VEHICLE("vehicle"),
        WALKING("walking"),
        RUNNING("running"),
        STILL("still"),
        BICYCLE("bicycle"),
        UNKNOWN("unknown");

        internal companion object
    }
}
