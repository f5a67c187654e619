/*
 * Describes a subscription billing option: id, optional display price, micros price, and optional
 * reduced monthly price and savings text. Value equality covers all five fields, and toString
 * prints the id through SubscriptionBillingId.describe.
 */
package app.model2

class SubscriptionBilling(
    val id: String,
    val humanPrice: String?,
    val microsPrice: Long,
    val reducedMonthlyPrice: String?,
    val reducedMonthlySavings: String? = null
) {

    override fun toString(): String =
        "SubscriptionBilling(id=${SubscriptionBillingId.describe(id)}," +
            " humanPrice=$humanPrice," +
            " microsPrice=$microsPrice," +
            " reducedMonthlyPrice=$reducedMonthlyPrice," +
            " reducedMonthlySavings=$reducedMonthlySavings)"

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is SubscriptionBilling && SubscriptionBillingId.of(id) == SubscriptionBillingId.of(other.id) &&
                humanPrice == other.humanPrice && microsPrice == other.microsPrice && reducedMonthlyPrice == other.reducedMonthlyPrice && reducedMonthlySavings == other.reducedMonthlySavings)

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Each nullable string adds 0 when null, so an option with only id and microsPrice set
        // hashes as (id.hashCode() * 961 + microsPrice.hashCode()) * 961.
        result = result * 31 + (humanPrice?.hashCode() ?: 0)
        result = result * 31 + microsPrice.hashCode()
        result = result * 31 + (reducedMonthlyPrice?.hashCode() ?: 0)
        result = result * 31 + (reducedMonthlySavings?.hashCode() ?: 0)
        return result
    }
}
