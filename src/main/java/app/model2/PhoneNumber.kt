/*
 * Sealed base for phone number values, each carrying a raw msisdn string.
 */
package app.model2

sealed class PhoneNumber(val msisdn: String): Value
