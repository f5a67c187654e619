/*
 * Holds a device's mutable status: signal level, battery, GPS flag and location publishing, with
 * value equality over all four fields. Every field is a var, so an instance's hash changes
 * whenever any of them is reassigned.
 */
package app.model2

class DeviceStatus(
    var signal: DeviceSignal = DeviceSignal.GOOD,
    var battery: Battery = Battery(100, true),
    var gpsEnabled: Boolean = true,
    var publishingLocation: Boolean = false
) : Value {

    override fun toString(): String =
        "DeviceStatus(signal=$signal," +
            " battery=$battery," +
            " gpsEnabled=$gpsEnabled," +
            " publishingLocation=$publishingLocation)"

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is DeviceStatus && signal == other.signal && battery == other.battery && gpsEnabled == other.gpsEnabled && publishingLocation == other.publishingLocation)

    // Booleans contribute 1 or 0 to the hash.
    override fun hashCode(): Int {
        var result = signal.hashCode()
        result = result * 31 + battery.hashCode()
        result = result * 31 + (if (gpsEnabled) 1 else 0)
        result = result * 31 + (if (publishingLocation) 1 else 0)
        return result
    }

    /**
     * Ordinals follow declaration order, from UNKNOWN at 0 up to EXCELLENT at 5, and each constant
     * carries a lowercase label string.
     */
    enum class DeviceSignal(val label: String) {
        UNKNOWN("unknown"),
        NO_SIGNAL("no_signal"),
        VERY_BAD("very_bad"),
        BAD("bad"),
        GOOD("good"),
        EXCELLENT("excellent");

        companion object
    }
}
