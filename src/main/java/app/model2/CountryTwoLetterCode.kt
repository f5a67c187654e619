/*
 * Typed wrapper for a code string; toString prints it without quotes.
 */
package app.model2

data class CountryTwoLetterCode(val value: String) : Value {

    override fun toString() =
        "CountryTwoLetterCode(" +
            "value=$value" +
            ")"
}
