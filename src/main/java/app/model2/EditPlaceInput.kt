/*
 * Describes the input for a place editing screen: the kind of edit, name and address text,
 * optional point and previous place id, a toolbar flag and an optional back-stack target. toString
 * and equals route name and address through ShortPlaceName and ShortPlaceAddress and wrap
 * previousPlaceId in PlaceId, while hashCode reads the raw fields.
 */
package app.model2

class EditPlaceInput(
    val kind: EditKind,
    val name: TruncatedText,
    val address: TruncatedText,
    val geoPoint: GeoPoint?,
    val previousPlaceId: String?,
    val showToolbar: Boolean,
    val popBackStackFragment: String?
) : Value {

    override fun toString(): String =
        "EditPlaceInput(kind=$kind," +
            " name=${ShortPlaceName.describeShort(name)}," +
            " address=${ShortPlaceAddress.describeShort(address)}," +
            " geoPoint=$geoPoint," +
            " previousPlaceId=${previousPlaceId?.let { PlaceId.of(it) }}," +
            " showToolbar=$showToolbar," +
            " popBackStackFragment=$popBackStackFragment)"

    /**
     * previousPlaceId is wrapped in PlaceId on both sides, and PlaceId compares its string, so two
     * nulls match and null never matches a non-null id.
     */
    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is EditPlaceInput && kind == other.kind &&
                ShortPlaceName.fromShort(name) == ShortPlaceName.fromShort(other.name) &&
                ShortPlaceAddress.fromShort(address) == ShortPlaceAddress.fromShort(other.address) &&
                geoPoint == other.geoPoint && previousPlaceId?.let { PlaceId.of(it) } == other.previousPlaceId?.let { PlaceId.of(it) } && showToolbar == other.showToolbar && popBackStackFragment == other.popBackStackFragment)

    override fun hashCode(): Int {
        var result = kind.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + address.hashCode()
        // geoPoint may be null, and Kotlin's nullable hashCode yields 0 in that case.
        result = result * 31 + geoPoint.hashCode()
        result = result * 31 + (previousPlaceId?.hashCode() ?: 0)
        result = result * 31 + (if (showToolbar) 1 else 0)
        result = result * 31 + (popBackStackFragment?.hashCode() ?: 0)
        return result
    }

    enum class EditKind : Value {
        NEW_PLACE,
        EDIT_PLACE,
        CHANGE_MY_ADDRESS
    }
}
