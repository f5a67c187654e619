/*
 * Pairs display text for a time difference with a flag for a zero difference; equality and hash
 * use both fields, with the text weighted by 31.
 */
package app.model2

class FormattedTimeDifference(
    val text: String,
    val isDiffZero: Boolean
) : Value {

    override fun toString(): String =
        "FormattedTimeDifference(text=$text," +
            " isDiffZero=$isDiffZero)"

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is FormattedTimeDifference && text == other.text && isDiffZero == other.isDiffZero)

    override fun hashCode(): Int = text.hashCode() * 31 + (if (isDiffZero) 1 else 0)
}
