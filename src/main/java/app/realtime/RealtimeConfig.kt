package app.realtime

import app.container.DependencyContainer
import e.a.c.util.EventBus

/**
 * Shared state of the emergency alarm service: whether it runs and since when, and the bus that
 * hears when it starts or stops. [isAlertForced] is the debug switch that makes every monitoring
 * count as an alert in HomePresenter's log line; it stays off.
 */
object RealtimeConfig {
    @Volatile
    var running = false
    var startedAt = 0L
    val eventBus: EventBus
        get() = DependencyContainer.eventBus
    const val isAlertForced = false
}
