/*
 * Sealed root of notification alerts, each exposing an optional precise timestamp.
 */
package app.model2

import e.a.c.s.monitoring.PreciseTimestamp

sealed class UserNotificationAlert : Model {

    abstract val timestamp: PreciseTimestamp?
}
