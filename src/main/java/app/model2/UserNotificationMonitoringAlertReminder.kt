/*
 * Notification of a reminder for a monitoring alert, storing its raw type, precise timestamp and
 * the related monitoring token string.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

class UserNotificationMonitoringAlertReminder(
    val rawType: String,
    override val timestamp: PreciseTimestamp,
    val monitoringToken: String
) : UserNotificationAlert() {
    /**
     * Equal only to another reminder with the same type, timestamp and token, so the sibling alert
     * classes never match even with identical fields.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is UserNotificationMonitoringAlertReminder -> false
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
     * The token is rendered via MonitoringToken.describe.
     */
    override fun toString(): String =
        "UserNotificationMonitoringAlertReminder(rawType=$rawType, timestamp=$timestamp, monitoringToken=${MonitoringToken.describe(monitoringToken)})"
}
