package e.a.c.util

interface TextFormatter {
    fun guessCountryIso(): String
    fun toE164OrNull(phoneNumber: String, countryIso: String?): String?
    fun trim(phoneNumber: String): String
    /**
     * toE164OrNull gives null for a number it can't read; format with requireMobile refuses one that isn't a mobile number.
     */
    fun format(phoneNumber: String, requireMobile: Boolean): String
}
