package app.model2

/**
 * Provides the supported phone number prefixes country data.
 */
data class PhonePrefixCountries(
    val countries: List<Country>,
    val default: Country
) {
    /**
     * Empty companion lets extension functions be called as PhonePrefixCountries.name().
     */
    companion object {}

    override fun toString() =
        "PhonePrefixCountries(" +
            "countries=$countries, " +
            "default=$default" +
            ")"
}
