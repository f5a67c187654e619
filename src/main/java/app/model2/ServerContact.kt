/*
 * Server-side contact with identity, names, email and up to three phones. It inherits search and
 * collation keys from ContactBase, and isMonitor and monitoringCount are its only mutable
 * properties.
 */
package app.model2

data class ServerContact(
    override val contactId: String,
    val userId: String?,
    override val name: TruncatedText,
    val label: TruncatedText,
    val email: String,
    override val mainPhone: MainPhone,
    val secondaryPhone: MsisdnAccount?,
    val otherPhone: MsisdnSubscriber?,
    override val hasAppInstalled: Boolean?,
    override var isMonitor: Boolean,
    var monitoringCount: Long
) : ContactBase(),
    Contact {
    /**
     * Drops absent secondary and other phones, so the list holds one to three entries with the
     * main phone first.
     */
    override val phones: List<PhoneNumber> get() = listOfNotNull(mainPhone, secondaryPhone, otherPhone)

    override fun compareTo(other: SortableContact): Int =
        super.compareTo(other).let { value ->
            when (value) {
                // Equal collation keys fall back to contactId order when the other is also a
                // ServerContact, and otherwise stay 0.
                0 ->
                    when (other) {
                        is ServerContact -> contactId.compareTo(other.contactId)
                        else -> value
                    }
                else -> value
            }
        }

    override fun toString(): String =
        "ServerContact(id=${ServerContactId.describe(contactId)}, userId=${userId?.let { UserId.of(it) }}, " +
            "name=${ShortContactName.describe(name)}, label=${ShortContactLabel.describe(label)}, email=$email, " +
            "mainPhone=$mainPhone, secondaryPhone=$secondaryPhone, otherPhone=$otherPhone, " +
            "hasAppInstalled=$hasAppInstalled, isMonitor=$isMonitor, monitoringCount=$monitoringCount)"
}
