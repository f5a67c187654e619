package stubs.backend

/**
 * Stand-in part: the backend stand-in's response objects ({User}, {Delta}, {Contact}, {Monitoring},
 * {Alert}, {Place}, {KeyPoint}), with the field names of the app's models in app.model2 as the
 * app's parsers read them (as recorded in the project's shapes notes). Phones are `{"msisdn"}`, avatars
 * `{"thumbnails":[{"url"}]}`, a place image `{"url"}`. Times are epoch seconds, points `{"type":"Point","coordinates":[lat,lon]}`.
 */
class Shapes(private val state: BackendState, private val baseUrl: String) {

    fun point(lat: Double, lon: Double): Map<String, Any?> = mapOf("type" to "Point", "coordinates" to listOf(lat, lon))

    fun avatar(url: String?): Map<String, Any?>? = url?.let { mapOf("thumbnails" to listOf(mapOf("url" to it))) }

    fun msisdn(phone: String): Map<String, Any?> = mapOf("msisdn" to phone)

    fun mediaUrl(id: String): String = "$baseUrl/media/$id"

    fun delta(account: BackendState.Account): Map<String, Any?> = mapOf(
        "isPremium" to state.isPremium(account),
        "referralLink" to "$baseUrl/r/${account.referralCode}",
        "referralCode" to account.referralCode,
        "referralScore" to account.referralScore
    )

    /** {User}: the account, the tokens of its current sign-in, and the {Delta} fields. */
    fun user(account: BackendState.Account, token: String?): Map<String, Any?> = linkedMapOf(
        "id" to account.id,
        "phone" to msisdn(account.msisdn),
        "username" to account.username,
        "countryTwoLetterCode" to account.country,
        "email" to account.email,
        "picture" to avatar(account.pictureUrl),
        "token" to token,
        "refreshToken" to account.refreshToken,
        "firebaseId" to account.firebaseId,
        "address" to account.address,
        "documentId" to account.documentId
    ) + delta(account)

    /** {Contact}: userId and hasAppInstalled come from the account holding the contact's phone. */
    fun contact(contact: BackendState.Contact): Map<String, Any?> {
        val user = state.accountByMsisdn(contact.phone)
        val owned = state.monitorings.values.filter { it.ownerId == contact.ownerId && contact.id in it.contactIds }
        return linkedMapOf(
            "id" to contact.id,
            "userId" to user?.id,
            "fullName" to contact.fullName,
            "label" to contact.label,
            "email" to contact.email,
            "phone" to msisdn(contact.phone),
            "phones" to contact.phones.map { mapOf("label" to it.first, "phone" to msisdn(it.second)) },
            "hasAppInstalled" to (user != null),
            "isMonitor" to owned.any { state.isActive(it) },
            "monitoringCount" to owned.size
        )
    }

    fun monitoring(monitoring: BackendState.Monitoring): Map<String, Any?> = linkedMapOf(
        "id" to monitoring.id,
        "token" to monitoring.token,
        "duration" to monitoring.duration,
        "destination" to monitoring.destination?.let { mapOf("address" to it.first, "location" to point(it.second, it.third)) },
        "started" to monitoring.started,
        "contacts" to monitoring.contactIds.map { id ->
            mapOf("id" to id, "userId" to state.contacts[id]?.let { state.accountByMsisdn(it.phone)?.id })
        },
        "created" to monitoring.created,
        "isAlert" to monitoring.isAlert,
        "temporalSharingUrl" to "$baseUrl/m/${monitoring.token}"
    )

    fun alert(alert: BackendState.Alert): Map<String, Any?> = linkedMapOf(
        "id" to alert.id,
        "started" to alert.started,
        "stopped" to alert.stopped,
        "isActive" to (alert.stopped == null),
        "token" to alert.token,
        "monitoringId" to alert.monitoringId
    )

    fun place(place: BackendState.Place): Map<String, Any?> = linkedMapOf(
        "id" to place.id,
        "name" to place.name,
        "address" to place.address,
        "image" to place.imageUrl?.let { mapOf("url" to it) },
        "location" to point(place.lat, place.lon)
    )

    fun keyPoint(point: BackendState.KeyPoint): Map<String, Any?> =
        mapOf("latitude" to point.lat, "longitude" to point.lon, "hasAlerts" to point.hasAlerts)
}
