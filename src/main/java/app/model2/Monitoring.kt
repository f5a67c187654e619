/*
 * Serializable record of one monitoring session: identity, token, optional destination, start and
 * creation times, involved contacts and alert flags. End time and remaining time are derived from
 * startedAt and duration on each read. toString, equals and hashCode wrap id and token in their
 * value classes, which compare by the same strings.
 */
package app.model2

import kotlin.math.max

class Monitoring(
    val idValue: String,
    val token: String,
    val duration: Int,
    val destination: Destination?,
    val startedAt: Long,
    val contactIds: List<MonitoringContactIds>,
    val createdAt: Long,
    val isAlert: Boolean,
    val temporalSharingUrl: String?
) : Value {
    // duration is in minutes; 0 means no end time
    val endTime: Long?
        get() = if (duration == 0) null else startedAt + (duration * 60000L)
    /**
     * Clamped at zero once the end has passed, and null whenever endTime is. Example: start 0 and
     * duration 5 give an end of 300000, so at time 240000 it returns 60000.
     */
    val remainingMillis: Long?
        get() = endTime?.let { max(0L, it - System.currentTimeMillis()) }

    override fun toString(): String =
        "Monitoring(id=${MonitoringId(idValue)}, token=${MonitoringToken.describe(token)}, " +
            "duration=$duration, destination=$destination, started=$startedAt, contactIds=$contactIds, " +
            "created=$createdAt, isAlert=$isAlert, temporalSharingUrl=$temporalSharingUrl)"

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is Monitoring -> false
            else ->
                MonitoringId(idValue) == MonitoringId(other.idValue) &&
                    MonitoringToken.of(token) == MonitoringToken.of(other.token) &&
                    duration == other.duration &&
                    destination == other.destination &&
                    startedAt == other.startedAt &&
                    contactIds == other.contactIds &&
                    createdAt == other.createdAt &&
                    isAlert == other.isAlert &&
                    temporalSharingUrl == other.temporalSharingUrl
        }

    /**
     * Hashes the raw strings, which stays consistent with equals because the wrappers compare by
     * those strings.
     */
    override fun hashCode(): Int {
        var result = idValue.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + duration
        result = 31 * result + (destination?.hashCode() ?: 0)
        result = 31 * result + startedAt.hashCode()
        result = 31 * result + contactIds.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (if (isAlert) 1 else 0)
        result = 31 * result + (temporalSharingUrl?.hashCode() ?: 0)
        return result
    }
}
