package app.domain

/**
 * Событие аналитики без параметров.
 *
 * @property analyticsKey ключ события аналитики
 */
data class EventNoParams(
        override val analyticsKey: String
) : Logger2.AnalyticsEvent
