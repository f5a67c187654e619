/*
 * Pairs a subscription billing id with a purchase token, sortable and comparable by value.
 */
package app.model2

class PurchasePair(val subscriptionBillingId: String, val purchaseToken: String) : Value, Comparable<PurchasePair> {

    // Orders by billing id, then by purchase token.
    override fun compareTo(other: PurchasePair): Int = if (subscriptionBillingId.compareTo(other.subscriptionBillingId) == 0) {
        // Reached only when the billing ids match: ("a","z") against ("a","b") returns a positive
        // value, while ("a","z") against ("b","a") skips this branch and returns a negative one.
        purchaseToken.compareTo(other.purchaseToken)
    } else subscriptionBillingId.compareTo(other.subscriptionBillingId)

    /**
     * Both fields are wrapped before comparing; SubscriptionBillingId compares its string.
     */
    override fun equals(other: Any?): Boolean = (this === other) ||
        (other is PurchasePair && SubscriptionBillingId.of(subscriptionBillingId) == SubscriptionBillingId.of(other.subscriptionBillingId) &&
            PurchaseToken(purchaseToken) == PurchaseToken(other.purchaseToken))

    override fun toString(): String =
        "PurchasePair(subscriptionBillingId=${SubscriptionBillingId.describe(subscriptionBillingId)}," +
            " purchaseToken=PurchaseToken(value=$purchaseToken))"

    override fun hashCode(): Int = subscriptionBillingId.hashCode() * 31 + purchaseToken.hashCode()
}
