/*
 * Links a monitoring token and an identifier string with the time they were last updated.
 */
package app.model2

class UserMonitoringUuid(
    @JvmField
    val monitoringToken: String,
    @JvmField
    val uuid: String,
    @JvmField
    val lastUpdated: Long
) : Model {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UserMonitoringUuid) {
            return false
        }
        val that = other
        // The token and the identifier are compared in their MonitoringToken and MonitoringUuid
        // forms rather than as raw strings, while hashCode below hashes the raw strings.
        return MonitoringToken.of(monitoringToken) == MonitoringToken.of(that.monitoringToken)
            && MonitoringUuid.fromValue(uuid) == MonitoringUuid.fromValue(that.uuid)
            && lastUpdated == that.lastUpdated
    }

    override fun hashCode(): Int {
        var result = monitoringToken.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + lastUpdated.hashCode()
        return result
    }

    override fun toString(): String = "UserMonitoringUuid(" +
        "monitoringToken=${MonitoringToken.describe(monitoringToken)}, " +
        "uuid=${MonitoringUuid.formatValue(uuid)}, " +
        "lastUpdated=$lastUpdated" +
        ")"
}
