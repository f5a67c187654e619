/*
 * Alert marking a start, which adds an avatar string and an owner user name to the raw type, the
 * non-null timestamp and the monitoring token.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

class UserNotificationAlertStarted(
    val rawType: String,
    override val timestamp: PreciseTimestamp,
    val avatar: String,
    val ownerUserName: String,
    @JvmField
    val monitoringToken: String
) : UserNotificationAlert() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UserNotificationAlertStarted) {
            return false
        }
        val that = other
        // All five fields must match; only the token goes through MonitoringToken.of, and the rest
        // compare directly.
        return rawType == that.rawType
            && timestamp == that.timestamp
            && avatar == that.avatar
            && ownerUserName == that.ownerUserName
            && MonitoringToken.of(monitoringToken) == MonitoringToken.of(that.monitoringToken)
    }

    override fun hashCode(): Int {
        // Folds the five fields in declaration order with multiplier 31 and hashes the token as a
        // raw string.
        var result = rawType.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + ownerUserName.hashCode()
        result = 31 * result + monitoringToken.hashCode()
        return result
    }

    override fun toString(): String = "UserNotificationAlertStarted(" +
        "rawType=$rawType, " +
        "timestamp=$timestamp, " +
        "avatar=$avatar, " +
        "ownerUserName=$ownerUserName, " +
        "monitoringToken=${MonitoringToken.describe(monitoringToken)}" +
        ")"
}
