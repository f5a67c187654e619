/*
 * Immutable value holding one user's monitoring state: active and alert flags, an optional
 * destination point and end date, the destination address and the owner's name and avatar. equals
 * compares all seven fields, and hashCode folds the same seven fields, so equal objects hash
 * alike.
 */
package e.a.c.s.monitoring

import app.model2.GeoPoint
import app.model2.Value

class UserMonitoringFirebaseData(
    val isActive: Boolean,
    val destination: GeoPoint?,
    val destinationAddress: String,
    val endDate: Long?,
    val isAlert: Boolean,
    val ownerUsername: String,
    val ownerAvatar: String
) : Value {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserMonitoringFirebaseData) return false
        if (isActive != other.isActive) return false
        // GeoPoint equality decides this step. A null destination only matches another null
        // destination.
        if (destination != other.destination) return false
        if (destinationAddress != other.destinationAddress) return false
        if (endDate != other.endDate) return false
        if (isAlert != other.isAlert) return false
        if (ownerUsername != other.ownerUsername) return false
        return ownerAvatar == other.ownerAvatar
    }

    /**
     * The list starts with the isActive bit, which seeds the accumulator. Each later hash is
     * folded in as acc * 31 + h, so the result is ((b*31 + h2)*31 + h3)… over all seven values.
     * Nullable destination and endDate hash to 0 when null, and overflow wraps.
     */
    override fun hashCode(): Int = listOf(
        if (isActive) 1 else 0,
        destination.hashCode(),
        destinationAddress.hashCode(),
        endDate.hashCode(),
        if (isAlert) 1 else 0,
        ownerUsername.hashCode(),
        ownerAvatar.hashCode()
    ).reduce { output, hashCode ->
        (output * 31) + hashCode
    }

    override fun toString(): String {
        return "UserMonitoringFirebaseData(" +
            "isActive=$isActive, " +
            "destination=$destination, " +
            "destinationAddress=$destinationAddress, " +
            "endDate=$endDate, " +
            "isAlert=$isAlert, " +
            "ownerUsername=$ownerUsername, " +
            "ownerAvatar=$ownerAvatar)"
    }
}
