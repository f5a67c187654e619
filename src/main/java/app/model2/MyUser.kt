/*
 * Holds the signed-in user's identity, contact, session and profile fields, and forwards every
 * UserProfile call to delta. Equality, hashing and printing cover all twelve properties, and
 * equality and printing first wrap id and country code in typed values.
 */
package app.model2

/**
 * The signed-in user. Profile data is delegated to [delta].
 */
class MyUser(

    val id: String?,

    val phone: String?,

    var username: String?,

    var countryTwoLetterCode: String?,

    var email: String?,

    var picture: String?,

    var token: String?,

    var refreshToken: String?,

    var firebaseId: String?,

    var address: String?, // Address of the user

    var documentId: String?,

    val delta: UserProfile
) : Value, UserProfile by delta {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is MyUser) return false

        // Wrapping with let keeps null as null, so two null ids or codes match; non-null codes
        // match when their strings are equal, since CountryTwoLetterCode is a data class.
        return id?.let(::UserId) == other.id?.let(::UserId) &&
            phone == other.phone &&
            username == other.username &&
            countryTwoLetterCode?.let(::CountryTwoLetterCode) ==
                other.countryTwoLetterCode?.let(::CountryTwoLetterCode) &&
            email == other.email &&
            picture == other.picture &&
            token == other.token &&
            refreshToken == other.refreshToken &&
            firebaseId == other.firebaseId &&
            address == other.address &&
            documentId == other.documentId &&
            delta == other.delta
    }

    override fun hashCode(): Int {
        // Hashes the raw fields, with null ones adding 0; most fields are vars, so changing one
        // while the object is a hash-based key leaves it under its old hash.
        var result = id.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + countryTwoLetterCode.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + picture.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + firebaseId.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + documentId.hashCode()
        result = 31 * result + delta.hashCode()
        return result
    }

    /**
     * Country code "DE" prints as countryTwoLetterCode=CountryTwoLetterCode(value=DE); a null id
     * or code prints as null, and delta prints through its own toString.
     */
    override fun toString() =
        "MyUser(" +
            "id=${id?.let(::UserId)}, " +
            "phone=$phone, " +
            "username=$username, " +
            "countryTwoLetterCode=${countryTwoLetterCode?.let(::CountryTwoLetterCode)}, " +
            "email=$email, " +
            "picture=$picture, " +
            "token=$token, " +
            "refreshToken=$refreshToken, " +
            "firebaseId=$firebaseId, " +
            "address=$address, " +
            "documentId=$documentId, " +
            "delta=$delta" +
            ")"
}
