/*
 * Notification that a monitoring session was removed, carrying its raw type, precise timestamp and
 * monitoring token.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

class UserNotificationMonitoringRemoved(
    val rawType: String,
    override val timestamp: PreciseTimestamp,
    val monitoringToken: String
) : UserNotificationAlert() {
    /**
     * Instances of other notification classes never compare equal here, even with identical
     * fields.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is UserNotificationMonitoringRemoved -> false
            else ->
                rawType == other.rawType &&
                    timestamp == other.timestamp &&
                    MonitoringToken.of(monitoringToken) == MonitoringToken.of(other.monitoringToken)
        }

    /**
     * Combines type, timestamp and raw token with multiplier 31, matching the fields that equals
     * checks.
     */
    override fun hashCode(): Int {
        var result = rawType.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + monitoringToken.hashCode()
        return result
    }

    override fun toString(): String =
        "UserNotificationMonitoringRemoved(rawType=$rawType, timestamp=$timestamp, monitoringToken=${MonitoringToken.describe(monitoringToken)})"
}
