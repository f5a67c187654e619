/*
 * A UserNotificationAlert warning with a raw type string, an optional timestamp and an optional
 * monitoring token.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

data class UserNotificationAlertWarning(
    val rawType: String?,
    override val timestamp: PreciseTimestamp?,
    val monitoringToken: MonitoringToken?
) :
    UserNotificationAlert()
