/*
 * Declares the account contract: session state and tokens, stored preferences, profile and
 * purchase data, and server calls for sign-up, sign-in, password changes and referrals. Calls that
 * can fail return Result, which is either a SuccessResult holding the value or an ErrorResult
 * holding an Exception, so callers branch on the subclass instead of catching. A few members hand
 * their outcome to a callback instead of returning it. savePurchases and notifyReferral also
 * declare JSONException on top of their Result.
 */
package app.api

import app.model2.Country
import app.model2.MyUser
import app.model2.PremiumState
import app.model2.PurchasePair
import app.model2.RealtimeInfo
import app.model2.TruncatedText
import app.model2.UserNotificationAlert
import app.model2.UserProfile
import app.model2.CouponResult
import e.a.c.s.monitoring.PreciseTimestamp
import app.result.Result
import org.json.JSONException

interface AccountApi {

    fun setLoggedIn(flag: Boolean)
    fun isLoggedIn(): Boolean

    fun isProfileDialogShown() : Boolean
    fun isVerified() : Boolean

    /**
     * Result<Boolean> separates a check that ran and answered false, a SuccessResult(false), from
     * one that failed, an ErrorResult, so callers have to handle both.
     */
    fun verifyPurchase(sku: PurchasePair): Result<Boolean>

    fun getPurchases(): Set<PurchasePair>
    /**
     * The JSONException is declared for Java callers, and Kotlin does not force a catch, so a
     * caller can meet it in addition to the ErrorResult branch.
     */
    @Throws(JSONException::class)
    fun savePurchases(purchases: Set<PurchasePair>): Result<Unit>

    fun getCountry(): Country?
    fun setNotificationsEnabled(flag: Boolean)
    fun isNotificationsEnabled() : Boolean

    fun setLocationEnabled(enabled: Boolean)
    fun isLocationEnabled() : Boolean

    fun checkEmail(email: String) : Result<Boolean>
    fun checkPhone(country: Country, phone: String): Result<Boolean>

    fun getPremiumState(): Result<PremiumState>

    fun applyCoupon(id: String): Result<CouponResult>

    /**
     * Only occupation is optional here, and faceImage has to be passed as raw bytes; the updated
     * MyUser comes back in the Result.
     */
    fun updateProfile(username: String, bornAt: String, occupation: TruncatedText?, faceImage: ByteArray) : Result<MyUser>

    fun signUp(
        userName: String,
        firstName: String,
        lastName: String,
        occupation: String,
        phone: String,
        locale: String
    ) : Result<MyUser>

    /**
     * Returns MyUser directly, neither nullable nor wrapped, although setUser accepts null.
     */
    fun getUser(): MyUser

    fun setPhone(value: String)
    fun hasSession(): Boolean

    fun signIn(login: String, password: String, token: String): Result<MyUser>
    fun changePassword(oldPassword: String, newPassword: String): Result<Unit>
    /**
     * Like savePurchases, this declares JSONException on top of returning a Result.
     */
    @Throws(JSONException::class)
    fun notifyReferral(code: String): Result<Boolean>
    fun setUserProfile(profile: UserProfile)
    fun getUserProfile(): Result<UserProfile>
    fun redeemReferralScore(): Result<Int>

    /**
     * The setter and getAuthToken are both nullable, so null is a valid value; setRefreshToken
     * also takes null.
     */
    fun setToken(token: String?)
    fun getAuthToken(): String?

    fun setRefreshToken(refreshToken: String?)

    fun getDeviceId(): String
    fun loadUser(): UserProfile

    fun clearSession()
    /**
     * Delivers its Result through the callback instead of returning it, unlike most calls in this
     * interface.
     */
    fun publishRealtimeInfo(monitoringToken: String, info: RealtimeInfo, callback: (Result<RealtimeInfo>) -> Unit)

    fun logout()

    fun refresh()
    fun listenToUserEvents(contextString: PreciseTimestamp,
                      callback: (
                          UserNotificationAlert
                      ) -> Unit)
    /** Stops the stream listenToUserEvents started, staying signed in (FirebaseUserEventsHub.stopListening). */
    fun stopUserEvents()
    fun getActivityType(): RealtimeInfo.ActivityType?
    fun signInToFirebase(firebaseId: String, password: String, callback: (Boolean, Exception?) -> Unit)
    /**
     * firebaseToken is the only optional argument; the call returns the resulting MyUser in a
     * Result.
     */
    fun resetPassword(countryCode: String, phone: String, newPassword: String, firebaseToken: String?): Result<MyUser>
    fun setPurchases(purchases: Set<PurchasePair>)

    fun setActivityType(type: RealtimeInfo.ActivityType)
    fun setCountry(country: Country?)

    /** Whether the referral code the install came with still has to be sent. */
    var notifyPending: Boolean

    /** Saves the local password hash at log-in. */
    fun setPasswordHash(hash: String)
    /** The local password hash saved by [setPasswordHash] (CheckPasswordTask). */
    fun getPasswordHash(): String?

    /** Whether the invite tutorial is hidden. */
    fun isInviteTutorialHidden(): Boolean
    fun setInviteTutorialHidden(enabled: Boolean)
    fun setUser(user: MyUser?)

    /**
     * Passes a Long to the callback instead of returning it.
     */
    fun observeTime(onResult: (Long) -> Unit)

    /** The FCM token stored for this device (SetUserLambda). */
    val currentUserId: String?
    fun setUserId(token: String)
    /** Publishes a new FCM token as this device's viewer uuid. */
    fun resetUser(token: String)
}
