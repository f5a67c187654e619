/*
 * Read-only monitor account record; only avatar may be null.
 */
package app.model

class MonitorAccount(
        val monitoringToken: String,
        val username: String,
        val avatar: String?,
        val msisdn: String,
        val serverOrder: Int
) : Entity
