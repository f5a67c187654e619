/*
 * Notification that a monitoring session stopped, with the raw type, precise timestamp and token
 * of that session.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

class UserNotificationMonitoringStopped(
    val rawType: String,
    override val timestamp: PreciseTimestamp,
    val monitoringToken: String
) : UserNotificationAlert() {
    /**
     * Token strings are wrapped in MonitoringToken before comparison, which still matches by exact
     * string.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is UserNotificationMonitoringStopped -> false
            else ->
                rawType == other.rawType &&
                    timestamp == other.timestamp &&
                    MonitoringToken.of(monitoringToken) == MonitoringToken.of(other.monitoringToken)
        }

    override fun hashCode(): Int {
        var result = rawType.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + monitoringToken.hashCode()
        return result
    }

    /**
     * Renders the token through MonitoringToken.describe, like the other monitoring notifications.
     */
    override fun toString(): String =
        "UserNotificationMonitoringStopped(rawType=$rawType, timestamp=$timestamp, monitoringToken=${MonitoringToken.describe(monitoringToken)})"
}
