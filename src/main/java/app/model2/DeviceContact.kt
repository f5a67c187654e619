/*
 * Models one phone-book contact with its own equality, hashing, tie-broken ordering and printing.
 */
package app.model2

/**
 * Describes a contact from a user's phone book.
 */
class DeviceContact(

    val msisdn: String,

    override val name: TruncatedText,

    val label: TruncatedText,

    val picture: String?,

    val lookUp: String,

    val email: String?
) : ContactBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceContact) return false

        // Name and label are compared through ShortContactName and ShortContactLabel wrappers, so
        // equality follows how those compare the underlying TruncatedText.
        return msisdn == other.msisdn &&
            ShortContactName(name) ==
                ShortContactName(other.name) &&
            ShortContactLabel(label) == ShortContactLabel(other.label) &&
            picture == other.picture &&
            lookUp == other.lookUp &&
            email == other.email
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier hash over the same six fields that equals uses; a null picture or
        // email hashes to 0.
        var result = msisdn.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + picture.hashCode()
        result = 31 * result + lookUp.hashCode()
        result = 31 * result + email.hashCode()
        return result
    }

    override fun compareTo(other: SortableContact): Int {
        // The base ordering decides first, and only a tie against another DeviceContact falls back
        // to msisdn: equal names with msisdns "100" and "200" give a negative result.
        val nameComparison = super.compareTo(other)

        if (nameComparison == 0 && other is DeviceContact) {
            return msisdn.compareTo(other.msisdn)
        }

        return nameComparison
    }

    override fun toString() =
        "DeviceContact(" +
            "msisdn=$msisdn, " +
            "name=${ShortContactName(name)}, " +
            "label=${ShortContactLabel(label)}, " +
            "picture=$picture, " +
            "lookUp=$lookUp, " +
            "email=$email" +
            ")"
}
