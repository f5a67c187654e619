/*
 * Models a police station with id, location, name, Google place id, optional contact data and a
 * mutable distance. Equality and hashing cover every field, distance included, so reassigning
 * distance changes both; the nested ComplementData holds an address and an optional phone number.
 */
package app.model2

class PoliceStation(
    val id: String,
    val location: GeoPoint,
    val name: String,
    val googlePlaceId: String,
    val complementData: ComplementData? = null,
    var distance: Double = 0.0
) : Value {

    override fun toString(): String =
        "PoliceStation(id=${PoliceStationId.of(id)}," +
            " location=$location," +
            " name=$name," +
            " googlePlaceId=$googlePlaceId," +
            " complementData=$complementData," +
            " distance=$distance)"

    /**
     * The id is compared through PoliceStationId, which compares the wrapped string; distance uses
     * compareTo, so stations that differ only in distance, say 1.5 and 2.0, are unequal.
     */
    override fun equals(other: Any?): Boolean =
        (this === other) ||
            (other is PoliceStation && PoliceStationId.of(id) == PoliceStationId.of(other.id) &&
                location == other.location && name == other.name && googlePlaceId == other.googlePlaceId && complementData == other.complementData && distance.compareTo(other.distance) == 0)

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + location.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + googlePlaceId.hashCode()
        result = result * 31 + (complementData?.hashCode() ?: 0)
        result = result * 31 + distance.hashCode()
        return result
    }

    class ComplementData(val address: String, val phoneNumber: String?) : Value {

        override fun toString(): String =
            "ComplementData(address=$address, phoneNumber=$phoneNumber)"

        override fun equals(other: Any?): Boolean =
            (this === other) ||
                (other is ComplementData && address == other.address && phoneNumber == other.phoneNumber)

        /**
         * A null phone number adds 0, so the hash is then address.hashCode() * 31.
         */
        override fun hashCode(): Int = address.hashCode() * 31 + (phoneNumber?.hashCode() ?: 0)
    }
}
