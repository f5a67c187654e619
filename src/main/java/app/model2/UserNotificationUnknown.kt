/*
 * Fallback notification for unrecognised types, keeping the raw type, a timestamp and an untyped
 * data map.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

class UserNotificationUnknown(
    val rawType: String,
    override val timestamp: PreciseTimestamp,
    val data: Map<String, Any?>
) : UserNotificationAlert() {
    /**
     * Map equality compares entries by content, so two payloads with the same keys and values
     * match regardless of map implementation.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is UserNotificationUnknown -> false
            else ->
                rawType == other.rawType &&
                    timestamp == other.timestamp &&
                    data == other.data
        }

    override fun hashCode(): Int {
        var result = rawType.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String =
        "UserNotificationUnknown(rawType=$rawType, timestamp=$timestamp, data=$data)"
}
