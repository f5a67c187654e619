package app.domain

/**
 * Событие аналитики о статистике тревоги.
 *
 * @property analyticsKey ключ события аналитики
 */
data class EventAlarmStatistics(
        override val analyticsKey: String
) : Logger2.AnalyticsEvent
