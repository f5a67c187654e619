/*
 * Notification that a monitoring alert was created, holding the raw type string, a precise
 * timestamp and the monitoring token it refers to.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

class UserNotificationMonitoringAlertCreated(
    val rawType: String,
    override val timestamp: PreciseTimestamp,
    val monitoringToken: String
) : UserNotificationAlert() {
    /**
     * Tokens are compared through MonitoringToken, which matches by the same string.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is UserNotificationMonitoringAlertCreated -> false
            else ->
                rawType == other.rawType &&
                    timestamp == other.timestamp &&
                    MonitoringToken.of(monitoringToken) == MonitoringToken.of(other.monitoringToken)
        }

    /**
     * Hashes the raw token string, which stays consistent with the wrapper comparison in equals.
     */
    override fun hashCode(): Int {
        var result = rawType.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + monitoringToken.hashCode()
        return result
    }

    override fun toString(): String =
        "UserNotificationMonitoringAlertCreated(rawType=$rawType, timestamp=$timestamp, monitoringToken=${MonitoringToken.describe(monitoringToken)})"
}
