/*
 * Wraps a token string, and tokens sort by String.compareTo, so "A" comes before "a".
 */
package app.model2

data class PurchaseToken(
    val value: String
) : Model, Comparable<PurchaseToken> {

    override fun compareTo(other: PurchaseToken): Int = value.compareTo(other.value)
}
