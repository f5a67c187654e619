package app.domain

/**
 * Событие аналитики о тексте для разработчиков.
 *
 * @property analyticsKey ключ события аналитики
 */
data class EventDevText(
        override val analyticsKey: String
) : Logger2.AnalyticsEvent
