package app.data

import app.api.AccountApi
import app.api.graphql.ChangePasswordOperation
import app.api.graphql.CheckEmailRequest
import app.api.graphql.CheckPhoneRequest
import app.api.graphql.CreateSubscriptionMutation
import app.api.graphql.GetViewerDeltaQuery
import app.api.graphql.NotifyReferralMutation
import app.api.graphql.RedeemCouponMutation
import app.api.graphql.RedeemReferralScoreMutation
import app.api.graphql.RefreshTokenMutation
import app.api.graphql.ResetPasswordOperation
import app.api.graphql.SignupOperation
import app.api.graphql.TokenAuthOperation
import app.api.graphql.UpdateAccountOperation
import app.api.graphql.UpdateSubscriptionRequest
import app.api.graphql.ViewerIsPremiumQuery
import app.api.graphql.input.PhoneInput
import app.api.model.ApiRequest.MultipartData
import app.api.model.FileFormat
import app.api.model.GraphQLClient
import app.container.DependencyContainer
import app.model2.Country
import app.model2.CouponResult
import app.model2.GetViewerDelta
import app.model2.MyUser
import app.model2.PremiumState
import app.model2.PurchasePair
import app.model2.RealtimeInfo
import app.model2.TruncatedText
import app.model2.UserNotificationAlert
import app.model2.UserNotificationAlertCancellation
import app.model2.UserNotificationAlertFinished
import app.model2.UserNotificationAlertStarted
import app.model2.UserNotificationMonitoringAdded
import app.model2.UserNotificationMonitoringAlertCreated
import app.model2.UserNotificationMonitoringAlertReminder
import app.model2.UserNotificationMonitoringRemoved
import app.model2.UserNotificationMonitoringStopped
import app.model2.UserNotificationUnknown
import app.model2.UserProfile
import app.model2.UserReferred
import app.model2.MonitoringToken
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.storage.LocalDataStore
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import e.a.c.s.monitoring.PreciseTimestamp
import java.net.URL
import java.util.concurrent.Executor

/**
 * The account side of the app: every users:* operation goes to the backend through [graphQLClient],
 * the signed-in user is kept in [preferences], Firebase Auth signs the user in, and the user's event
 * stream is read from Firestore (document `userEvents/<userId>`, field `events`).
 */
class UserControllerImpl(
    private val graphQLClient: GraphQLClient,
    private val preferences: LocalDataStore
) : AccountApi {

    @Volatile private var syncEnabled = false
    @Volatile private var notificationsEnabled = true
    @Volatile private var locationEnabled = true
    private var userEvents: ListenerRegistration? = null

    /** The logged-in flag LoginSuccessHandler sets; a stored token also counts after a restart. */
    override fun setLoggedIn(flag: Boolean) {
        syncEnabled = flag
    }

    override fun isLoggedIn(): Boolean = syncEnabled || hasSession()

    /** Whether the first-time profile dialog was shown (SetFlagTask stores it). */
    override fun isProfileDialogShown(): Boolean = preferences.isFirstTimeProfileDialogShown

    /** The stored premium flag (the profile delta's isPremium). */
    override fun isVerified(): Boolean = preferences.lastKnownPremium

    /** users:CreateSubscription: the server validates the purchase. */
    override fun verifyPurchase(sku: PurchasePair): Result<Boolean> =
        graphQLClient.sendRequest(CreateSubscriptionMutation(sku))

    override fun getPurchases(): Set<PurchasePair> = preferences.acknowledgedPurchasePairs ?: emptySet()

    /** users:UpdateSubscription for each acknowledged purchase (null for none); the set is stored once all pass. */
    override fun savePurchases(purchases: Set<PurchasePair>): Result<Unit> {
        for (purchase in purchases.ifEmpty { setOf(null) }) {
            val result = graphQLClient.sendRequest(UpdateSubscriptionRequest(purchase))
            if (result is ErrorResult) return ErrorResult(result.exception)
        }
        preferences.setAcknowledgedPurchasePairs(purchases)
        return SuccessResult(Unit)
    }

    override fun setPurchases(purchases: Set<PurchasePair>) = preferences.setAcknowledgedPurchasePairs(purchases)

    override fun getCountry(): Country? = preferences.country

    override fun setCountry(country: Country?) = preferences.setCountry(country)

    override var notifyPending: Boolean
        get() = preferences.isInstallationReferralCodeNotificationRequired
        set(value) = preferences.setInstallationReferralCodeNotificationRequired(value)

    override fun setPasswordHash(hash: String) = preferences.setPassword(hash)

    override fun getPasswordHash(): String? = preferences.password

    override fun isInviteTutorialHidden(): Boolean = preferences.isInviteTutorialHidden

    override fun setInviteTutorialHidden(enabled: Boolean) = preferences.setInviteTutorialHidden(enabled)

    override fun setNotificationsEnabled(flag: Boolean) {
        notificationsEnabled = flag
    }

    override fun isNotificationsEnabled(): Boolean = notificationsEnabled

    override fun setLocationEnabled(enabled: Boolean) {
        locationEnabled = enabled
    }

    override fun isLocationEnabled(): Boolean = locationEnabled

    /** users:CheckEmail: true when the e-mail is already registered. */
    override fun checkEmail(email: String): Result<Boolean> =
        graphQLClient.sendRequest(CheckEmailRequest(email)).asBoolean()

    /** users:CheckPhone: true when the number is already registered in that country. */
    override fun checkPhone(country: Country, phone: String): Result<Boolean> =
        graphQLClient.sendRequest(CheckPhoneRequest(country.id, phone)).asBoolean()

    override fun getPremiumState(): Result<PremiumState> = graphQLClient.sendRequest(ViewerIsPremiumQuery())

    override fun applyCoupon(id: String): Result<CouponResult> = graphQLClient.sendRequest(RedeemCouponMutation(id))

    /** users:UpdateAccount; a non-empty image goes as the "avatar" part. The returned user is stored. */
    override fun updateProfile(username: String, bornAt: String, occupation: TruncatedText?, faceImage: ByteArray): Result<MyUser> =
        graphQLClient.sendMultipartRequest(
            UpdateAccountOperation(
                username,
                bornAt,
                occupation,
                if (faceImage.isEmpty()) null else MultipartData("avatar", FileFormat.PNG, faceImage)
            )
        ).also { if (it is SuccessResult) setUser(it.value) }

    /** users:Signup, in the order LoginTask passes: password, e-mail, phone, name, country code, document id. */
    override fun signUp(
        userName: String,
        firstName: String,
        lastName: String,
        occupation: String,
        phone: String,
        locale: String
    ): Result<MyUser> =
        graphQLClient.sendRequest(SignupOperation(userName, PhoneInput(lastName, phone), firstName, occupation, locale))

    /** The stored user. */
    override fun getUser(): MyUser = MyUser(
        preferences.userId,
        preferences.phone,
        preferences.name,
        preferences.countryId,
        preferences.email,
        preferences.picture,
        preferences.token,
        preferences.refreshToken,
        preferences.firebaseId,
        preferences.address,
        preferences.documentId,
        loadUser()
    )

    override fun setPhone(value: String) = preferences.setPhone(value)

    override fun hasSession(): Boolean = preferences.token != null

    /** users:TokenAuth with the country id, the number and the password (LoginFetchTask's order). */
    override fun signIn(login: String, password: String, token: String): Result<MyUser> =
        graphQLClient.sendRequest(TokenAuthOperation(PhoneInput(password, login), token))

    /** users:ChangePassword (old password, new password). */
    override fun changePassword(oldPassword: String, newPassword: String): Result<Unit> =
        graphQLClient.sendRequest(ChangePasswordOperation(oldPassword, newPassword))

    /** users:NotifyReferral with the referral code the install came with. */
    override fun notifyReferral(code: String): Result<Boolean> = graphQLClient.sendRequest(NotifyReferralMutation(code))

    /** Stores the profile delta (premium flag and referral data). */
    override fun setUserProfile(profile: UserProfile) {
        preferences.setLastKnownPremium(profile.isVerified())
        preferences.setReferralLink(profile.getPictureUrl())
        preferences.setReferralCode(profile.getDisplayName())
        preferences.setReferralScore(profile.getRank())
    }

    /** users:GetViewerDelta. */
    override fun getUserProfile(): Result<UserProfile> = graphQLClient.sendRequest(GetViewerDeltaQuery())

    /** users:RedeemReferralScore: the points left after redeeming. */
    override fun redeemReferralScore(): Result<Int> = graphQLClient.sendRequest(RedeemReferralScoreMutation())

    override fun setToken(token: String?) = preferences.setToken(token)

    override fun getAuthToken(): String? = preferences.token

    override fun setRefreshToken(refreshToken: String?) {
        preferences.refreshToken = refreshToken
    }

    override fun getDeviceId(): String = preferences.getOrCreateDeviceId()

    /** The stored profile delta. */
    override fun loadUser(): UserProfile = GetViewerDelta(
        preferences.lastKnownPremium,
        preferences.referralLink ?: URL("https://example.invalid/"),
        preferences.referralCode,
        preferences.referralScore
    )

    /** Wipes the stored session (the device id too) and signs out. */
    override fun clearSession() {
        logout()
        preferences.clearAll()
    }

    /** Writes the live info under the monitoring token: the document viewers of that monitoring read. */
    override fun publishRealtimeInfo(deviceId: String, data: RealtimeInfo, callback: (Result<RealtimeInfo>) -> Unit) {
        FirebaseFirestore.getInstance().collection("realtime").document(deviceId).set(
            mapOf(
                "activity" to data.activity.label,
                "location" to mapOf("latitude" to data.location.latitude, "longitude" to data.location.longitude),
                "deviceStatus" to mapOf(
                    "signal" to data.deviceStatus.signal.label,
                    "battery" to mapOf(
                        "capacity" to data.deviceStatus.battery.level,
                        "charging" to data.deviceStatus.battery.plugged
                    ),
                    "locationEnabled" to data.deviceStatus.gpsEnabled
                ),
                "presence" to data.presence
            )
        ).addOnCompleteListener(direct) { task ->
            reportWrite(task)
            callback(if (task.isSuccessful) SuccessResult(data) else ErrorResult(task.exception ?: Exception("write failed")))
        }
    }

    /** Signs out of Firebase and stops the user event stream. */
    override fun logout() {
        synchronized(this) {
            userEvents?.remove()
            userEvents = null
        }
        syncEnabled = false
        FirebaseAuth.getInstance().signOut()
    }

    /** users:RefreshToken with the stored refresh token; the new tokens are stored. */
    override fun refresh() {
        val refreshToken = preferences.refreshToken ?: return
        val result = graphQLClient.sendRequest(RefreshTokenMutation(refreshToken))
        if (result is SuccessResult) setUser(result.value)
    }

    /**
     * Listens to the user's event document and hands on each event newer than [contextString], once.
     */
    override fun listenToUserEvents(contextString: PreciseTimestamp, callback: (UserNotificationAlert) -> Unit) {
        val userId = preferences.userId ?: return
        var since = contextString
        val registration = FirebaseFirestore.getInstance().collection("userEvents").document(userId)
            .addSnapshotListener { snapshot, _ ->
                @Suppress("UNCHECKED_CAST")
                val events = (snapshot?.get("events") as? List<Map<String, Any?>>).orEmpty()
                events.mapNotNull(::toAlert)
                    .filter { it.timestamp!!.isAfter(since) }
                    .sortedWith(compareBy({ it.timestamp!!.seconds }, { it.timestamp!!.nanoseconds }))
                    .forEach { alert ->
                        since = alert.timestamp!!
                        callback(alert)
                    }
            }
        synchronized(this) {
            userEvents?.remove()
            userEvents = registration
        }
    }

    override fun stopUserEvents() {
        synchronized(this) {
            userEvents?.remove()
            userEvents = null
        }
    }

    override fun getActivityType(): RealtimeInfo.ActivityType? = preferences.activity

    override fun setActivityType(type: RealtimeInfo.ActivityType) = preferences.setActivity(type)

    /**
     * Signs in to Firebase as the backend's firebaseId with the given secret; an account that
     * doesn't exist yet is created with it.
     */
    override fun signInToFirebase(email: String, password: String, callback: (Boolean, Exception?) -> Unit) {
        val auth = FirebaseAuth.getInstance()
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(direct) { signIn ->
            if (signIn.isSuccessful) {
                callback(true, null)
            } else {
                auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(direct) { created ->
                    if (created.isSuccessful) callback(true, null) else callback(false, signIn.exception)
                }
            }
        }
    }

    /** Password reset, users:ResetPassword: country, phone, new password and the Firebase ID token of the phone's sign-in. */
    override fun resetPassword(method: String, idToken: String, uid: String, accessToken: String?): Result<MyUser> =
        graphQLClient.sendRequest(ResetPasswordOperation(PhoneInput(idToken, method), uid, accessToken.orEmpty()))

    /** Stores the user the server answered (log-in, sign-up, refresh, update); null keeps what is stored. */
    override fun setUser(user: MyUser?) {
        if (user == null) return
        preferences.setUserId(user.id)
        user.phone?.let(preferences::setPhone)
        preferences.setName(user.username)
        preferences.setCountryId(user.countryTwoLetterCode)
        preferences.setEmail(user.email)
        preferences.setPicture(user.picture)
        user.token?.let(preferences::setToken)
        user.refreshToken?.let { preferences.refreshToken = it }
        user.firebaseId?.let(preferences::setFirebaseId)
        preferences.setAddress(user.address)
        preferences.setDocumentId(user.documentId)
        setUserProfile(user.delta)
    }

    /** The current time in millis (no server clock is served). */
    override fun observeTime(onResult: (Long) -> Unit) = onResult(System.currentTimeMillis())

    override val currentUserId: String? get() = preferences.pushToken

    override fun setUserId(token: String) = preferences.setPushToken(token)

    /**
     * The stored push token is the viewer uuid ReportSettingTask reports; this device's uuid document
     * (MonitoringControllerImpl.findUuid) takes the new one, so both name the same token.
     */
    override fun resetUser(token: String) {
        FirebaseFirestore.getInstance().collection("viewerUuids").document(preferences.getOrCreateDeviceId())
            .set(mapOf("uuid" to token))
    }

    private fun Result<Any>.asBoolean(): Result<Boolean> = when (this) {
        is SuccessResult -> SuccessResult(value as Boolean)
        is ErrorResult -> ErrorResult(exception)
    }

    private fun PreciseTimestamp.isAfter(other: PreciseTimestamp) =
        seconds > other.seconds || (seconds == other.seconds && nanoseconds > other.nanoseconds)

    /** One entry of the events list: {type, timestamp{seconds, nanoseconds}, monitoringToken, avatar, ownerUserName, points, userName}. */
    private fun toAlert(event: Map<String, Any?>): UserNotificationAlert? {
        val type = event["type"] as? String ?: return null
        @Suppress("UNCHECKED_CAST")
        val time = event["timestamp"] as? Map<String, Any?> ?: return null
        val timestamp = PreciseTimestamp((time["seconds"] as Number).toLong(), (time["nanoseconds"] as? Number)?.toInt() ?: 0)
        val token = event["monitoringToken"] as? String ?: ""
        return when (type) {
            "alert:started" -> UserNotificationAlertStarted(type, timestamp, event["avatar"] as? String ?: "", event["ownerUserName"] as? String ?: "", token)
            "alert:finished" -> UserNotificationAlertFinished(type, timestamp, token)
            "alert:cancelled", "alert:cancellation" -> UserNotificationAlertCancellation(type, timestamp, token)
            "monitoring:added" -> UserNotificationMonitoringAdded(type, timestamp, event["avatar"] as? String, event["ownerUserName"] as? String, MonitoringToken.of(token))
            "monitoring:removed" -> UserNotificationMonitoringRemoved(type, timestamp, token)
            "monitoring:stopped" -> UserNotificationMonitoringStopped(type, timestamp, token)
            "monitoring:alert-created" -> UserNotificationMonitoringAlertCreated(type, timestamp, token)
            "monitoring:alert-reminder" -> UserNotificationMonitoringAlertReminder(type, timestamp, token)
            "user:referred" -> UserReferred(type, timestamp, (event["points"] as? Number)?.toInt() ?: 0, event["userName"] as? String ?: "")
            else -> UserNotificationUnknown(type, timestamp, event)
        }
    }

    private companion object {
        /** Runs task listeners on the completing thread. */
        val direct = Executor { it.run() }
    }
}

/** Tells the login recovery how a Firestore write went: done, or refused for lack of permission. */
internal fun reportWrite(task: Task<*>) {
    val memento = DependencyContainer.messageRepository()
    if (task.isSuccessful) memento.onAuthSuccess()
    else if ((task.exception as? FirebaseFirestoreException)?.code == FirebaseFirestoreException.Code.PERMISSION_DENIED) memento.onAuthFailure()
}
