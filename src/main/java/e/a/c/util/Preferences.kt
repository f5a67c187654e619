/*
 * Declares a store of app settings and session data. It mostly uses getter and setter pairs for
 * the profile, tokens, times, flags, locale, emergency and monitoring state. It also provides
 * police-station lookup by id and two clearing operations. Only signatures are declared, with no
 * defaults or persistence rules.
 */
package e.a.c.util

import app.model2.Country
import app.model2.EmergencyState
import app.model2.GeoPoint
import app.model2.Monitoring
import app.model2.PoliceStation
import app.model2.PurchasePair
import app.model2.ReferrerData
import app.model2.ServerContactId
import app.model2.RealtimeInfo.ActivityType
import java.net.URL

interface Preferences {
    fun setInstallId(input: String)
    fun getTimezone(): String
    /**
     * Stores a station under an id. The matching lookup, findPoliceStation, returns a nullable
     * PoliceStation, so callers must handle null.
     */
    fun putPoliceStation(id: String, station: PoliceStation)
    fun getStartTime(): Long
    fun getNickname(): String
    fun isFirstRun(): Boolean
    fun setAttemptCount(count: Int)
    fun setUserName(name: String)
    fun setOnboarded(isOnboarded: Boolean)
    /**
     * The purchases are held as a Set, so PurchasePair entries that are equal under their equals
     * collapse to one.
     */
    fun setPurchases(purchases: Set<PurchasePair>)
    fun setDeviceName(deviceName: String)
    fun isAlarmOn(): Boolean
    fun getCountry(): Country
    fun setAvatarUrl(framePx: String)
    fun setSessionId(newCurrentId: String)
    fun setAlertsEnabled(enable: Boolean)
    fun getEmail(): String
    fun setMonitoring(it: Monitoring)
    fun setLocale(websiteLang: String)
    fun getAccessToken(): String
    fun setLastSyncTime(time: Long)
    fun setCameraCount(objectCount: Int)
    fun setRefreshToken(imageFormat: String)
    fun isPremium(): Boolean
    fun getVersion(): Int
    fun isSubscribed(): Boolean
    fun setNotificationsEnabled(enabled: Boolean)
    fun isVibrating(): Boolean
    fun setRegion(region: String)
    fun setDuration(time: Long)
    fun setCountry(country: Country)
    fun isNotificationsEnabled(): Boolean
    fun setEmail(email: String)
    fun setInstallTime(time: Long)
    fun setPhone(phone: String)
    fun setLanguage(it: String)
    /**
     * One of two clearing operations; clearAll is the other. Which keys each one removes is not
     * specified here.
     */
    fun clearSession()
    fun setDefaultZoom(query: Int)
    fun setSubscribed(isVerified: Boolean)
    fun setTrackingEnabled(enabled: Boolean)
    fun getInstallTime(): Long
    fun setEmergencyState(newState: EmergencyState)
    fun setHomeLocation(location: GeoPoint)
    fun getChannel(): String
    fun getBuildTag(): String
    /**
     * Contact ids are also a Set, so duplicate ServerContactId values are kept once.
     */
    fun getContactIds(): Set<ServerContactId>
    fun isReferrerSaved(): Boolean
    fun getEndTimeMillis(): Long
    /**
     * Unlike every other is-flag here, this returns Boolean?, so callers must handle null.
     */
    fun isDebug(): Boolean?
    fun isMuted(): Boolean
    fun getInstallId(): String
    fun setExpiresAt(time: Long)
    fun setCreatedAt(time: Long)
    fun getFailureCount(): Int
    fun setChannel(channel: String)
    fun getLocale(): String
    fun isCameraEnabled(): Boolean
    fun setDarkMode(enabled: Boolean)
    fun setSyncEnabled(enabled: Boolean)
    fun setSoundEnabled(enabled: Boolean)
    fun findPoliceStation(id: String): PoliceStation?
    fun getExpiresAt(): Long
    fun getFrequency(): Int
    fun getLastSeenTime(): Long
    fun getTheme(): String
    fun setTheme(theme: String)
    fun getMonitoringName(): String
    /**
     * Typed as java.net.URL, so a malformed address fails when the URL is built, before it reaches
     * setServerUrl.
     */
    fun getServerUrl(): URL
    fun getAvatarUrl(): String
    fun setMuted(mute: Boolean)
    fun getSortOrder(): Int
    fun getEmergencyState(): EmergencyState
    fun setActivityType(activityType: ActivityType)
    fun clearAll()
    fun setLocationSharing(enable: Boolean)
    fun setSortOrder(sortOrder: Int)
    fun setServerUrl(url: URL)
    fun getActivityType(): ActivityType
    fun setReferrerData(data: ReferrerData)
    fun setCreatedTime(createdTime: Long)
    fun getAttemptCount(): Int
    /**
     * Takes a nullable Boolean, while isPremium returns a plain Boolean. How a stored null reads
     * back is not fixed by this contract.
     */
    fun setPremium(premium: Boolean?)
    fun setHomeId(homeId: String)
    fun getMonitoring(): Monitoring
    /**
     * Nullable, so callers must handle null. isReferrerSaved is a separate flag.
     */
    fun getReferrerData(): ReferrerData?
    fun getUserAvatar(): String
    fun setContactIds(ids: Set<ServerContactId>)
    fun isOnboarded(): Boolean
    fun setNickname(nickname: String)
    fun setPreferredCamera(id: Int)
    fun getPlaceId(): String
    fun setVibrationEnabled(enabled: Boolean)
    fun getRefreshToken(): String
    fun getDeviceName(): String
    fun isAlertsEnabled(): Boolean
    fun setAccessToken(inputText: String)
    fun setTimezone(timezone: String)
    fun getSessionId(): String
    fun setPlaceId(placeId: String)
    /**
     * Returns a nullable GeoPoint, although setHomeLocation takes a non-null one, so readers must
     * handle null.
     */
    fun getHomeLocation(): GeoPoint?
    fun getPurchases(): Set<PurchasePair>
    fun getLastSyncTime(): Long
    fun setUpdatedAt(updatedAt: Long)
    fun getUpdatedAt(): Long
    fun setAlarmSound(sound: String)
    fun getLanguage(): String
    fun getPhone(): String
}
