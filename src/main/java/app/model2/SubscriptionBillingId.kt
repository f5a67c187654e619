/*
 * Wraps a billing id string with equality and hash over that string; describe gives
 * SubscriptionBilling and PurchasePair the same text for a bare string.
 */
package app.model2

class SubscriptionBillingId(val value: String) {

    override fun toString(): String = describe(value)

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is SubscriptionBillingId && value == other.value)

    override fun hashCode() = value.hashCode()

    companion object {
        fun of(v: String) = SubscriptionBillingId(v)

        fun describe(value: String): String = "SubscriptionBillingId(value=$value)"
    }
}
