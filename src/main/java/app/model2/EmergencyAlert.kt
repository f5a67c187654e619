/*
 * Records one emergency alert (its id, start time, optional stop time, active flag, token and
 * monitoring id), compared and hashed over all six fields.
 */
package app.model2

class EmergencyAlert(
    val id: String,
    val started: Long,
    val stopped: Long?,
    val isActive: Boolean,
    val token: String,
    val monitoringId: String
) : Value {

    override fun toString(): String =
        "EmergencyAlert(id=$id," +
            " started=$started," +
            " stopped=$stopped," +
            " isActive=$isActive," +
            " token=$token," +
            " monitoringId=$monitoringId)"

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is EmergencyAlert && id == other.id && started == other.started && stopped == other.stopped && isActive == other.isActive && token == other.token && monitoringId == other.monitoringId)

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + started.hashCode()
        // A missing stop time contributes 0, the same as stopped = 0L, though equals still tells
        // the two apart.
        result = result * 31 + (stopped?.hashCode() ?: 0)
        result = result * 31 + (if (isActive) 1 else 0)
        result = result * 31 + token.hashCode()
        result = result * 31 + monitoringId.hashCode()
        return result
    }
}
