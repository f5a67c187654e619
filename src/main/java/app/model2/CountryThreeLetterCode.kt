/*
 * Wraps a code string in a typed value; the string is not validated.
 */
package app.model2

data class CountryThreeLetterCode(val value: String) : Value
