package app.domain

/**
 * Событие аналитики о количестве мониторов.
 *
 * @property analyticsKey ключ события аналитики
 */
data class EventNumberOfMonitors(
        override val analyticsKey: String
) : Logger2.AnalyticsEvent
