/*
 * Immutable place value whose equality, hash and text all use its name, address and GeoPoint
 * together.
 */
package app.model2

class AutocompletePlace(val placeName: String, val address: String, val location: GeoPoint) {
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is AutocompletePlace -> false
            else ->
                placeName == other.placeName &&
                    address == other.address &&
                    location == other.location
        }

    /**
     * Folds the same three fields that equals compares, using multiplier 31, so equal places share
     * a hash.
     */
    override fun hashCode(): Int {
        var result = placeName.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }

    override fun toString(): String =
        "AutocompletePlace(name=$placeName, address=$address, location=$location)"
}
