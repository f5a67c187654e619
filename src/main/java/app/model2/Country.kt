/*
 * A country value sorted by name alone, so countries sharing a name compare as 0 even when their
 * id or code differ.
 */
package app.model2

/** A country with display data. */
data class Country(
    val id: String,
    val code: String,
    val name: String
) : Value, Comparable<Country> {

    override fun compareTo(other: Country) =
        name.compareTo(other.name)

    override fun toString() =
        "Country(" +
            "id='$id', " +
            "code=$code, " +
            "name='$name'" +
            ")"

    companion object
}
