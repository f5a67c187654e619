/*
 * Serializable pairing of a server contact id with an optional user id, compared through their
 * value wrappers.
 */
package app.model2

class MonitoringContactIds(val contactId: String, val userId: String?): Value {
    /**
     * Two null user ids count as equal, while one null and one set do not.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is MonitoringContactIds -> false
            else -> ServerContactId.of(contactId) == ServerContactId.of(other.contactId) &&
                userId?.let { UserId.of(it) } == other.userId?.let { UserId.of(it) }
        }

    override fun hashCode(): Int {
        var result = contactId.hashCode()
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "MonitoringContactIds(id=${ServerContactId.describe(contactId)}, userId=${userId?.let { UserId.of(it) }})"
}
