/*
 * A UserNotificationAlert for an added monitoring, carrying the raw type, timestamp, owner avatar,
 * owner user name and monitoring token, all nullable.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

data class UserNotificationMonitoringAdded(
    val rawType: String?,
    override val timestamp: PreciseTimestamp?,
    val avatar: String?,
    val ownerUserName: String?,
    val monitoringToken: MonitoringToken?
) : UserNotificationAlert()
