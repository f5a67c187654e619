/*
 * Represents a saved place with id, name, address, optional image and location. Equality compares
 * the id through PlaceId and the name and address through ShortPlaceName and ShortPlaceAddress,
 * and hashCode combines the raw fields in declaration order.
 */
package app.model2

class Place(
    val id: String,
    val name: TruncatedText,
    val address: TruncatedText,
    val image: String?,
    val location: GeoPoint
) : Value {

    /**
     * The provider receives this Place and runs only on the first read of hashLazy.value; lazy's
     * default mode synchronizes that first run.
     */
    val hashLazy = lazy(ShortPlaceNameProvider(this))

    override fun toString(): String =
        "Place(id=${PlaceId.describe(id)}," +
            " name=${ShortPlaceName.describeShort(name)}," +
            " address=${ShortPlaceAddress.describeShort(address)}," +
            " image=$image," +
            " location=$location)"

    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is Place && PlaceId.of(id) == PlaceId.of(other.id) &&
                ShortPlaceName.fromShort(name) == ShortPlaceName.fromShort(other.name) &&
                ShortPlaceAddress.fromShort(address) == ShortPlaceAddress.fromShort(other.address) &&
                image == other.image && location == other.location)

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + address.hashCode()
        result = result * 31 + (image?.hashCode() ?: 0)
        result = result * 31 + location.hashCode()
        return result
    }
}
