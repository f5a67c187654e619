package app.model2

class PremiumState(val isPremium: Boolean, val expiration: Long) {

    /** The form its callers use: the third value is always null. */
    constructor(isPremium: Boolean, expiration: Long, @Suppress("UNUSED_PARAMETER") none: Nothing?) : this(isPremium, expiration)

    override fun toString(): String =
        "PremiumState(isPremium=$isPremium, expiration=${Millis.formatMillis(expiration)})"

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is PremiumState && isPremium == other.isPremium && expiration == other.expiration)

    /**
     * Example: isPremium true with expiration 0 gives 1 * 31 + 0 = 31.
     */
    override fun hashCode(): Int = (if (isPremium) 1 else 0) * 31 + expiration.hashCode()
}
