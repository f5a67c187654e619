/*
 * A monitoring record implementing MonitoringDetails plus a server order number, with value
 * equality over all five fields.
 */
package app.model2

class UserMonitoring(
    override val token: String,
    override val username: String,
    override val avatar: String?,
    override val msisdn: MainPhone,
    val serverOrder: Int
) : Value, MonitoringDetails {

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is UserMonitoring && MonitoringToken.of(token) == MonitoringToken.of(other.token) &&
                username == other.username && avatar == other.avatar && msisdn == other.msisdn && serverOrder == other.serverOrder)

    override fun hashCode(): Int {
        var result = token.hashCode()
        result = result * 31 + username.hashCode()
        // avatar is nullable; Kotlin's nullable hashCode gives 0 for null, so no explicit null
        // check is needed.
        result = result * 31 + avatar.hashCode()
        result = result * 31 + msisdn.hashCode()
        // serverOrder is an Int, so it is added as is; for example, an order of 3 adds 3.
        result = result * 31 + serverOrder
        return result
    }

    override fun toString(): String =
        "UserMonitoring(token=${MonitoringToken.describe(token)}," +
            " username=$username," +
            " avatar=$avatar," +
            " msisdn=$msisdn," +
            " serverOrder=$serverOrder)"
}
