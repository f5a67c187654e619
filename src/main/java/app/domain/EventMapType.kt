package app.domain

/**
 * Событие аналитики о типе карты.
 *
 * @property analyticsKey ключ события аналитики
 */
data class EventMapType(
        override val analyticsKey: String
) : Logger2.AnalyticsEvent
