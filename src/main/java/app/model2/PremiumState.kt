/*
 * Holds premium status and an expiration value; toString formats the expiration through Millis,
 * while equality compares the raw Long.
 */
package app.model2

class PremiumState(val isPremium: Boolean, val expiration: Long) {

    override fun toString(): String =
        "PremiumState(isPremium=$isPremium, expiration=${Millis.formatMillis(expiration)})"

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is PremiumState && isPremium == other.isPremium && expiration == other.expiration)

    override fun hashCode(): Int = (if (isPremium) 1 else 0) * 31 + expiration.hashCode()
}
