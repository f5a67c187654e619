/*
 * Alert that records a cancellation by raw type, timestamp and monitoring token, and narrows the
 * inherited timestamp to a non-null value.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

class UserNotificationAlertCancellation(
    val rawType: String,
    override val timestamp: PreciseTimestamp,
    @JvmField
    val monitoringToken: String
) : UserNotificationAlert() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UserNotificationAlertCancellation) {
            return false
        }
        val that = other
        // The token is compared through MonitoringToken.of on both sides, while the raw type and
        // timestamp use plain equality.
        return rawType == that.rawType
            && timestamp == that.timestamp
            && MonitoringToken.of(monitoringToken) == MonitoringToken.of(that.monitoringToken)
    }

    override fun hashCode(): Int {
        // Folds the raw type, timestamp and raw token string in that order with multiplier 31.
        var result = rawType.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + monitoringToken.hashCode()
        return result
    }

    override fun toString(): String = "UserNotificationAlertCancellation(" +
        "rawType=$rawType, " +
        "timestamp=$timestamp, " +
        "monitoringToken=${MonitoringToken.describe(monitoringToken)}" +
        ")"
}
