package app.domain

/**
 * Событие аналитики о количестве контактов.
 *
 * @property analyticsKey ключ события аналитики
 */
data class EventNumberOfContacts(
        override val analyticsKey: String
) : Logger2.AnalyticsEvent
