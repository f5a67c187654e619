package stubs.backend

import com.google.firebase.auth.FirebaseAuth

/**
 * Stand-in part: the backend stand-in's GraphQL operations, one handler per persisted id
 * ("namespace:Name"), each working on [BackendState] and answering the `data` object the app's
 * request class reads, or throwing [ApiError] with the type and code the app acts on.
 */
class Operations(private val state: BackendState, private val shapes: Shapes) {

    private val open: Map<String, (GraphQlCall) -> Map<String, Any?>> = mapOf(
        "users:Signup" to ::signup,
        "users:TokenAuth" to ::tokenAuth,
        "users:CheckEmail" to { call -> mapOf("checkEmail" to (state.accountByEmail(call.string("email")) != null)) },
        "users:CheckPhone" to { call ->
            mapOf("checkPhone" to (state.accountByMsisdn(state.msisdn(call.string("number"), call.string("country"))) != null))
        },
        "users:RefreshToken" to ::refreshToken,
        "users:ResetPassword" to ::resetPassword,
        "countries:Countries" to { _ -> mapOf("countries" to countries()) },
        "functions:wakeUp" to ::wakeUp
    )

    private val secure: Map<String, (GraphQlCall, BackendState.Account) -> Map<String, Any?>> = mapOf(
        "users:ChangePassword" to ::changePassword,
        "users:UpdateAccount" to ::updateAccount,
        "users:GetViewerDelta" to { _, me -> mapOf("viewer" to shapes.delta(me)) },
        "users:ViewerIsPremium" to { _, me ->
            mapOf("subscription" to me.subscriptionExpiration?.takeIf { state.isPremium(me) }?.let { mapOf("expiration" to it) })
        },
        "users:RedeemCoupon" to ::redeemCoupon,
        "users:NotifyReferral" to ::notifyReferral,
        "users:RedeemReferralScore" to ::redeemReferralScore,
        "users:CreateSubscription" to ::createSubscription,
        "users:UpdateSubscription" to ::updateSubscription,
        "contacts:CreateContacts" to ::createContacts,
        "contacts:UpdateContact" to ::updateContact,
        "contacts:DeleteContacts" to ::deleteContacts,
        "contacts:GetContacts" to { _, me -> mapOf("contacts" to state.contacts.values.filter { it.ownerId == me.id }.map(shapes::contact)) },
        "contacts:RequestContactCall" to ::requestContactCall,
        "contacts:CheckContactsPhones" to { call, _ ->
            mapOf("checkContactsPhones" to call.strings("phones").filter { state.accountByMsisdn(it) != null })
        },
        "monitorings:CreateMonitoring" to ::createMonitoring,
        "monitorings:GetMonitoring" to { _, me -> mapOf("monitoring" to state.activeMonitoring(me.id)?.let(shapes::monitoring)) },
        "monitorings:UpdateMonitoring" to ::updateMonitoring,
        "monitorings:StopMonitoring" to ::stopMonitoring,
        "monitorings:AddMonitoringViewer" to ::addMonitoringViewer,
        "monitorings:GiveMonitoringFeedback" to ::giveMonitoringFeedback,
        "monitorings:MonitoringsAsContact" to ::monitoringsAsContact,
        "alerts:CreateAlert" to ::createAlert,
        "alerts:StopAlert" to ::stopAlert,
        "alerts:GetAlerts" to { _, me -> mapOf("alerts" to state.alerts.values.filter { it.ownerId == me.id }.map(shapes::alert)) },
        "alerts:UploadImage" to { call, me -> mapOf("uploadImage" to mapOf("image" to mapOf("url" to upload(call, me, "image/")))) },
        "alerts:UploadAudio" to { call, me -> mapOf("uploadAudio" to mapOf("audio" to mapOf("url" to upload(call, me, "audio/")))) },
        "places:GetPlaces" to { _, me -> mapOf("places" to myPlaces(me)) },
        "places:CreatePlace" to ::createPlace,
        "places:UpdatePlace" to ::updatePlace,
        "places:DeletePlace" to ::deletePlace,
        "places:PoliceStations" to ::policeStations,
        "places:GetPoliceStation" to { call, _ ->
            val station = state.policeStations[call.string("id")] ?: notFound("police station")
            mapOf("policeStation" to mapOf("address" to station.address, "phoneNumber" to station.phoneNumber))
        },
        "places:NearbyKeyPoints" to { call, _ -> keyPoints(call, false) },
        "places:NearbyAlertKeyPoints" to { call, _ -> keyPoints(call, true) }
    )

    /** Runs the operation [id]: open ones directly, the others for the account of the call's token. */
    fun handle(id: String, call: GraphQlCall): Map<String, Any?> {
        open[id]?.let { return it(call) }
        val handler = secure[id] ?: throw ApiError("NotFound", "unknownOperation", "Unknown operation $id")
        return handler(call, state.authenticate(call))
    }

    private fun notFound(what: String): Nothing = throw ApiError("ValidationError", "notFound", "No such $what")

    private fun signup(call: GraphQlCall): Map<String, Any?> {
        val email = call.string("email").trim()
        val password = call.string("password")
        val phone = call.obj("phone") ?: throw ApiError("ValidationError", "required", "Field 'phone' is required")
        val country = phone["country"] as? String ?: ""
        val msisdn = state.msisdn(phone["number"] as? String ?: "", country)
        if (!email.contains('@')) throw ApiError("ValidationError", "invalidEmail", "Invalid email")
        if (password.isEmpty()) throw ApiError("ValidationError", "invalidPassword", "Password required")
        if (state.accountByEmail(email) != null) throw ApiError("ValidationError", "emailTaken", "Email already registered")
        if (state.accountByMsisdn(msisdn) != null) throw ApiError("ValidationError", "phoneTaken", "Phone already registered")
        val account = BackendState.Account(
            state.newId(), email, msisdn, country.uppercase(), password, call.string("username"),
            call.optString("documentId") ?: "", state.newId(28), state.newId(8)
        )
        state.accounts[account.id] = account
        return mapOf("signup" to shapes.user(account, state.signIn(account, call.deviceId)))
    }

    private fun tokenAuth(call: GraphQlCall): Map<String, Any?> {
        val phone = call.obj("phone") ?: throw ApiError("ValidationError", "required", "Field 'phone' is required")
        val msisdn = state.msisdn(phone["number"] as? String ?: "", phone["country"] as? String ?: "")
        val now = state.now()
        val failures = state.failedLogins.getOrPut(msisdn) { ArrayList() }.apply { removeAll { it < now - 600 } }
        if (failures.size >= 5) throw ApiError("Ratelimited", "tooManyAttempts", "Too many attempts, try again later")
        val account = state.accountByMsisdn(msisdn)
        if (account == null || account.password != call.string("password")) {
            failures.add(now)
            throw ApiError("JSONWebTokenError", "invalidCredentials", "Please, enter valid credentials")
        }
        failures.clear()
        return mapOf("tokenAuth" to shapes.user(account, state.signIn(account, call.deviceId)))
    }

    /** A new password for a phone proved by Firebase phone sign-in: the ID token must be that phone's. */
    private fun resetPassword(call: GraphQlCall): Map<String, Any?> {
        val phone = call.obj("phone") ?: throw ApiError("ValidationError", "required", "Field 'phone' is required")
        val msisdn = state.msisdn(phone["number"] as? String ?: "", phone["country"] as? String ?: "")
        if (FirebaseAuth.getInstance().phoneForIdToken(call.string("firebaseToken")) != msisdn) {
            throw ApiError("JSONWebTokenError", "invalidFirebaseToken", "The phone was not verified")
        }
        val account = state.accountByMsisdn(msisdn) ?: notFound("account")
        account.password = call.string("password").ifEmpty { throw ApiError("ValidationError", "invalidPassword", "Password required") }
        return mapOf("resetPassword" to shapes.user(account, state.signIn(account, call.deviceId)))
    }

    /** Never answers JSONWebTokenExpired or PermissionDenied: a refresh token does not expire here. */
    private fun refreshToken(call: GraphQlCall): Map<String, Any?> {
        val refresh = call.optString("refreshToken")
        val account = state.accounts.values.firstOrNull { refresh != null && it.refreshToken == refresh }
            ?: throw ApiError("JSONWebTokenError", "invalidRefreshToken", "Invalid refresh token")
        if (call.deviceId.isNotEmpty() && call.deviceId != account.deviceId) {
            throw ApiError("DeviceDisabled", "deviceDisabled", "This device is already disabled")
        }
        return mapOf("refreshToken" to shapes.user(account, state.accessToken(account)))
    }

    private fun token(call: GraphQlCall): String? = call.authorization?.removePrefix("JWT ")?.trim()

    private fun changePassword(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        if (me.password != call.string("oldPassword")) throw ApiError("ValidationError", "invalidOldPassword", "Old password does not match")
        me.password = call.string("password").ifEmpty { throw ApiError("ValidationError", "invalidPassword", "Password required") }
        return mapOf("changePassword" to mapOf("success" to true))
    }

    private fun updateAccount(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        call.optString("username")?.let { me.username = it }
        call.optString("address")?.let { me.address = it }
        call.optString("documentId")?.let { me.documentId = it }
        call.uploads.firstOrNull()?.let { me.pictureUrl = shapes.mediaUrl(state.storeMedia(it)) }
        return mapOf("updateAccount" to shapes.user(me, token(call)))
    }

    private fun redeemCoupon(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val code = call.optString("code")?.trim().orEmpty()
        if (code.isEmpty()) throw ApiError("ValidationError", "invalidCoupon", "Coupon code required")
        val days = state.coupons[code] ?: throw ApiError("ValidationError", "wrongCoupon", "Unknown coupon")
        if (!me.redeemedCoupons.add(code)) throw ApiError("ValidationError", "alreadyRedeemed", "Coupon already redeemed")
        state.addPremiumDays(me, days)
        return mapOf("redeemCoupon" to mapOf("success" to true))
    }

    /** The caller was referred by the holder of the referral code [token]: the holder earns a point. */
    private fun notifyReferral(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val code = call.string("token")
        val referrer = state.accounts.values.firstOrNull { it.referralCode == code }
        when {
            referrer == null -> throw ApiError("ValidationError", "notifyReferralError", "Unknown referral code")
            referrer.id == me.id -> throw ApiError("ValidationError", "notifyReferralError", "Own referral code")
            me.referredBy != null -> throw ApiError("ValidationError", "notifyReferralError", "Referral already notified")
        }
        me.referredBy = referrer!!.id
        referrer.referralScore++
        return mapOf("notifyReferral" to mapOf("success" to true))
    }

    /** Turns the earned referral points into premium, a week each; answers the score left. */
    private fun redeemReferralScore(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        if (me.referralScore > 0) {
            state.addPremiumDays(me, me.referralScore * DAYS_PER_REFERRAL_POINT)
            me.referralScore = 0
        }
        return mapOf("redeemReferralScore" to mapOf("score" to me.referralScore))
    }

    /** Succeeds only for a purchase the billing side let through (added by a test) and not owned by another account. */
    private fun createSubscription(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val purchase = call.obj("purchaseData")?.let { state.purchases[it["purchaseToken"] as? String] }
        val success = purchase != null && (purchase.ownerId == null || purchase.ownerId == me.id)
        if (success && purchase!!.ownerId == null) {
            purchase.ownerId = me.id
            state.addPremiumDays(me, purchase.days)
        }
        return mapOf("createSubscription" to mapOf("success" to success))
    }

    private fun updateSubscription(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val data = call.obj("purchaseData")
        val purchase = data?.let { state.purchases[it["purchaseToken"] as? String] }
        val success = data == null || (purchase != null && purchase.ownerId == me.id)
        if (purchase != null && success) purchase.acknowledged = true
        return mapOf("updateSubscription" to mapOf("success" to success))
    }

    private fun createContacts(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val created = (call.input["contacts"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().map { item ->
            val phone = item["phone"] as? String ?: throw ApiError("ValidationError", "required", "Contact phone is required")
            val existing = state.contacts.values.firstOrNull { it.ownerId == me.id && state.normalize(it.phone) == state.normalize(phone) }
            (existing ?: BackendState.Contact(state.newId(), me.id, "", "", null, phone).also { state.contacts[it.id] = it }).apply {
                fullName = item["fullName"] as? String ?: fullName
                label = item["label"] as? String ?: label
                email = item["email"] as? String ?: email
            }
        }
        return mapOf("createContacts" to mapOf("contacts" to created.map(shapes::contact)))
    }

    private fun updateContact(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val contact = state.contacts[call.string("id")]?.takeIf { it.ownerId == me.id } ?: notFound("contact")
        call.optString("fullName")?.let { contact.fullName = it }
        call.optString("email")?.let { contact.email = it }
        (call.input["phones"] as? List<*>)?.let { phones ->
            contact.phones.clear()
            phones.filterIsInstance<Map<*, *>>().forEach { contact.phones.add(it["label"].toString() to it["phone"].toString()) }
        }
        return mapOf("updateContact" to mapOf("contact" to shapes.contact(contact)))
    }

    /** Asks a contact to call back; succeeds only when the contact's phone has an account to receive it. */
    private fun requestContactCall(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val contact = state.contacts[call.string("contactId")]?.takeIf { it.ownerId == me.id } ?: notFound("contact")
        val reachable = state.accountByMsisdn(contact.phone) != null
        if (reachable) contact.callRequests.add(state.now() to call.optString("message"))
        return mapOf("requestContactCall" to mapOf("success" to reachable))
    }

    /** The wake-up cloud function (handed on by the functions stand-in): a wake-up push to each trip's phone. */
    private fun wakeUp(call: GraphQlCall): Map<String, Any?> {
        val woken = call.strings("tokens").mapNotNull { token -> state.monitorings.values.firstOrNull { it.token == token } }
        woken.forEach { it.wakeUps++ }
        return mapOf("wakeUp" to woken.size)
    }

    /** Every region the phone number library knows, with its calling code and English name. */
    private fun countries(): List<Map<String, Any?>> {
        val util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance()
        return util.supportedRegions.sorted().map { region ->
            mapOf(
                "cca2" to region,
                "callingCodes" to listOf(util.getCountryCodeForRegion(region).toString()),
                "name" to java.util.Locale("", region).getDisplayCountry(java.util.Locale.ENGLISH)
            )
        }
    }

    private fun deleteContacts(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val ids = call.strings("contactIds").filter { state.contacts[it]?.ownerId == me.id }
        ids.forEach { state.contacts.remove(it) }
        return mapOf("deleteContacts" to mapOf("count" to ids.size))
    }

    private fun ownContacts(call: GraphQlCall, me: BackendState.Account): List<String> =
        call.strings("contacts").onEach {
            if (state.contacts[it]?.ownerId != me.id) throw ApiError("ValidationError", "invalidContact", "Unknown contact $it")
        }

    private fun destination(value: Any?): Triple<String, Double, Double>? = (value as? Map<*, *>)?.let {
        val (lat, lon) = GraphQlCall.point(it["location"])
        Triple(it["address"] as? String ?: "", lat, lon)
    }

    private fun createMonitoring(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        if (state.activeMonitoring(me.id) != null) throw ApiError("ValidationError", "alreadyCreated", "A monitoring is already active")
        val duration = call.int("duration")
        if (duration < 0) throw ApiError("ValidationError", "invalidDuration", "Duration must not be negative")
        val now = state.now()
        val started = (call.input["started"] as? Number)?.toLong() ?: now
        val monitoring = BackendState.Monitoring(
            state.newId(), me.id, state.newId(24), ownContacts(call, me), duration, started, now, destination(call.input["destination"])
        )
        state.monitorings[monitoring.id] = monitoring
        return mapOf("createMonitoring" to mapOf("monitoring" to shapes.monitoring(monitoring)))
    }

    private fun updateMonitoring(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val monitoring = state.activeMonitoring(me.id) ?: notFound("active monitoring")
        if (call.input.containsKey("contacts")) monitoring.contactIds = ownContacts(call, me)
        if (call.input.containsKey("duration")) monitoring.duration = call.int("duration")
        if (call.input.containsKey("destination")) monitoring.destination = destination(call.input["destination"])
        return mapOf("updateMonitoring" to mapOf("monitoring" to shapes.monitoring(monitoring)))
    }

    /** A given password must be the owner's; a monitoring in alert can only be stopped with it. */
    private fun stopMonitoring(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val password = call.optString("password")
        if (password != null && password != me.password) throw ApiError("ValidationError", "invalidPassword", "Invalid password")
        val monitoring = state.activeMonitoring(me.id) ?: throw ApiError("ValidationError", "alreadyStopped", "No active monitoring")
        if (monitoring.isAlert && password == null) throw ApiError("ValidationError", "invalidPassword", "Password required")
        monitoring.stopped = state.now()
        state.activeAlert(me.id)?.takeIf { it.monitoringId == monitoring.id }?.stopped = state.now()
        return mapOf("stopMonitoring" to mapOf("monitoring" to shapes.monitoring(monitoring)))
    }

    /** The caller joins the viewers of an active monitoring that lists a contact with the caller's phone. */
    private fun addMonitoringViewer(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val monitoring = state.monitorings.values.firstOrNull { it.token == call.string("token") }
        val allowed = monitoring != null && state.isActive(monitoring) &&
            monitoring.contactIds.any { id -> state.contacts[id]?.let { state.normalize(it.phone) == state.normalize(me.msisdn) } == true }
        if (allowed) monitoring!!.viewers.add(me.id)
        return mapOf("addMonitoringViewer" to mapOf("success" to allowed))
    }

    private fun giveMonitoringFeedback(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val monitoring = state.monitorings.values.firstOrNull { it.token == call.string("token") && it.ownerId == me.id } ?: notFound("monitoring")
        listOf("routeSafety", "routeLighting", "routeCrowdedness").forEach { key ->
            val value = call.int(key)
            if (value !in 0..5) throw ApiError("ValidationError", "invalid", "$key must be 0 to 5")
            monitoring.feedback[key] = value
        }
        monitoring.feedback["alertReason"] = call.optString("alertReason")
        return mapOf("giveMonitoringFeedback" to mapOf("success" to true))
    }

    private fun monitoringsAsContact(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val mine = state.contacts.values.filter { state.normalize(it.phone) == state.normalize(me.msisdn) }.map { it.id }.toSet()
        val list = state.monitorings.values.filter { state.isActive(it) && it.contactIds.any(mine::contains) }.mapNotNull { monitoring ->
            val owner = state.accounts[monitoring.ownerId] ?: return@mapNotNull null
            mapOf(
                "token" to monitoring.token,
                "owner" to mapOf("username" to owner.username, "phone" to mapOf("msisdn" to owner.msisdn), "avatar" to shapes.avatar(owner.pictureUrl))
            )
        }
        return mapOf("monitoringsAsContact" to list)
    }

    /** Starts an alert on the active monitoring, or on a new open-ended one shared with all the owner's contacts. */
    private fun createAlert(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        if (state.activeAlert(me.id) != null) throw ApiError("ValidationError", "alreadyCreated", "An alert is already active")
        val origin = call.obj("origin")?.let { GraphQlCall.point(it["location"]) }
        val now = state.now()
        val active = state.activeMonitoring(me.id)
        val monitoring = active ?: BackendState.Monitoring(
            state.newId(), me.id, state.newId(24), state.contacts.values.filter { it.ownerId == me.id }.map { it.id }, 0, now, now, null
        ).also { state.monitorings[it.id] = it }
        monitoring.isAlert = true
        val alert = BackendState.Alert(state.newId(), me.id, monitoring.id, monitoring.token, now, origin)
        alert.ownsMonitoring = active == null
        state.alerts[alert.id] = alert
        return mapOf("createAlert" to mapOf("alert" to shapes.alert(alert)))
    }

    private fun stopAlert(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val alert = state.activeAlert(me.id) ?: throw ApiError("ValidationError", "alreadyStopped", "No active alert")
        if (call.optString("password") != me.password) throw ApiError("ValidationError", "invalidPassword", "Invalid password")
        alert.stopped = state.now()
        state.monitorings[alert.monitoringId]?.let { monitoring ->
            monitoring.isAlert = false
            if (alert.ownsMonitoring && monitoring.stopped == null) monitoring.stopped = alert.stopped
        }
        return mapOf("stopAlert" to mapOf("alert" to shapes.alert(alert)))
    }

    /** Keeps the uploaded parts of [kind] with the caller's active alert; answers the URL of the first. */
    private fun upload(call: GraphQlCall, me: BackendState.Account, kind: String): String {
        val alert = state.activeAlert(me.id) ?: throw ApiError("ValidationError", "invalid", "No active alert")
        val parts = call.uploads.filter { it.bytes.isNotEmpty() && it.contentType.startsWith(kind) }
        if (parts.isEmpty()) throw ApiError("ValidationError", "invalid", "No ${kind.trimEnd('/')} file")
        val urls = parts.map { shapes.mediaUrl(state.storeMedia(it)) }
        alert.mediaUrls.addAll(urls)
        return urls.first()
    }

    private fun myPlaces(me: BackendState.Account) = state.places.values.filter { it.ownerId == me.id }.map(shapes::place)

    private fun placeImage(call: GraphQlCall): String? =
        call.uploads.firstOrNull { it.bytes.isNotEmpty() }?.let { shapes.mediaUrl(state.storeMedia(it)) }

    private fun createPlace(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val (lat, lon) = GraphQlCall.point(call.input["location"])
        val place = BackendState.Place(state.newId(), me.id, call.string("name"), call.string("address"), lat, lon, placeImage(call))
        state.places[place.id] = place
        return mapOf("createPlace" to mapOf("places" to myPlaces(me)))
    }

    private fun updatePlace(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val place = state.places[call.string("id")]?.takeIf { it.ownerId == me.id } ?: notFound("place")
        val (lat, lon) = GraphQlCall.point(call.input["location"])
        place.name = call.string("name")
        place.address = call.string("address")
        place.lat = lat
        place.lon = lon
        placeImage(call)?.let { place.imageUrl = it }
        return mapOf("updatePlace" to mapOf("place" to shapes.place(place)))
    }

    private fun deletePlace(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val place = state.places[call.string("id")]?.takeIf { it.ownerId == me.id } ?: notFound("place")
        state.places.remove(place.id)
        return mapOf("deletePlace" to mapOf("id" to place.id))
    }

    private fun policeStations(call: GraphQlCall, me: BackendState.Account): Map<String, Any?> {
        val (lat, lon) = GraphQlCall.point(call.input["location"])
        val near = state.policeStations.values.map { it to state.distance(lat, lon, it.lat, it.lon) }
            .filter { it.second <= POLICE_RADIUS_METERS }.sortedBy { it.second }
            .map { (station, _) ->
                mapOf("id" to station.id, "name" to station.name, "placeId" to station.placeId, "location" to shapes.point(station.lat, station.lon))
            }
        return mapOf("policeStations" to near)
    }

    private fun keyPoints(call: GraphQlCall, alertsOnly: Boolean): Map<String, Any?> {
        val (lat, lon) = GraphQlCall.point(call.input["location"])
        val points = state.keyPoints.filter { (!alertsOnly || it.hasAlerts) && state.distance(lat, lon, it.lat, it.lon) <= KEY_POINT_RADIUS_METERS }
        return mapOf("keyPoints" to mapOf("points" to points.map(shapes::keyPoint)))
    }

    companion object {
        const val DAYS_PER_REFERRAL_POINT = 7
        const val POLICE_RADIUS_METERS = 10_000.0
        const val KEY_POINT_RADIUS_METERS = 2_000.0
    }
}
