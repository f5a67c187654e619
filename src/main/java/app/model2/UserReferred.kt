/*
 * A UserNotificationAlert carrying a raw type string, a timestamp, a point count and a user name.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

data class UserReferred(

    val rawType: String,

    override val timestamp: PreciseTimestamp,

    val points: Int,

    val userName: String
) : UserNotificationAlert()
