/*
 * Holds an address with an optional country code, country name, street part and number part, and
 * compares addresses by value across all four fields. formatStreetLine joins the street and number
 * parts into one line of text.
 */
package app.provider

import app.model2.CountryTwoLetterCode
import app.model2.Value

class GeocoderAddress(
    val countryCode: CountryTwoLetterCode?,
    val countryName: String?,
    val streetPart: String?,
    val numberPart: String?,
) : Value {

    /**
     * For example, street "Main St" with number "5" gives "Main St, 5", and a number with no
     * street gives "5". A null or empty number gives the street alone, which may itself be null.
     */
    fun formatStreetLine() = if (!numberPart.isNullOrEmpty()) {
        if (streetPart == null) numberPart else "$streetPart, $numberPart"
    } else {
        streetPart
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeocoderAddress) return false

        return countryCode == other.countryCode &&
            countryName == other.countryName &&
            streetPart == other.streetPart &&
            numberPart == other.numberPart
    }

    /**
     * Uses the usual 31-multiplier hash over the same fields that equals compares, with null
     * counting as 0, so equal addresses hash equally.
     */
    override fun hashCode(): Int {
        var result = countryCode?.hashCode() ?: 0
        result = 31 * result + (countryName?.hashCode() ?: 0)
        result = 31 * result + (streetPart?.hashCode() ?: 0)
        result = 31 * result + (numberPart?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return buildString {
            append("GeocoderAddress(")
            append("countryCode=")
            append(countryCode)
            append(", countryName=")
            append(countryName)
            append(", streetPart=")
            append(streetPart)
            append(", numberPart=")
            append(numberPart)
            append(')')
        }
    }
}
