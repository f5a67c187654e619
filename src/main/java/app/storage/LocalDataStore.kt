/*
 * Keeps the app's user, device, server, referrer, monitoring and route data in several private
 * SharedPreferences files. Each property reads its key from the file on every access, and each
 * setter writes through a fresh editor from openPreferencesEditor. Multi-key records such as
 * location, country, monitoring and police station are rebuilt only when their required keys are
 * present; otherwise reads fall back to fixed defaults or null. Compound reads and writes take
 * per-topic lock objects, and the device id is also cached in memory under the deviceIdHolder
 * lock. Most setters use apply, which updates memory at once and writes to disk later, while a few
 * use commit, which blocks until written.
 */
package app.storage

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.util.Log
import app.extensions.parseEncodedPair
import app.extensions.parseEncodedSpacePair
import app.model2.Country
import app.model2.Destination
import app.model2.EmergencyState
import app.model2.GeoPoint
import app.model2.Monitoring
import app.model2.MonitoringContactIds
import app.model2.PoliceStation
import app.model2.PurchasePair
import app.model2.RealtimeInfo
import app.model2.ReferrerData
import app.model2.ServerContactId
import e.a.c.util.Placeholder
import java.net.MalformedURLException
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.net.URL
import java.util.UUID

/**
 * Holds only the Context and a set of locks, plus the cached device id. All other values are read
 * from the preferences files each time, so a write made through one instance is visible to
 * another. Locks and the device id cache belong to each instance.
 */
class LocalDataStore(private val context: Context) {

    /**
     * Empties the user, alert, device, monitoring and route files, and leaves the server and
     * referrer files alone. It then drops the in-memory device id, so the next getOrCreateDeviceId
     * generates a fresh id rather than returning the cached one.
     */
    fun clearAll() {
        openPreferencesEditor(USER_DATA_SP_NAME).clear().apply()
        openPreferencesEditor(ALERT_STATE_DATA_SP_NAME).clear().apply()
        openPreferencesEditor(DEVICE_DATA_SP_NAME).clear().apply()
        clearRoutePoliceStations()
        openPreferencesEditor(MONITORING_DATA_SP_NAME).clear().apply()
        openPreferencesEditor(USER_DATA_SP_NAME).clear().apply()
        // Taken under the same lock as getOrCreateDeviceId and setDeviceId, so the cache reset and
        // the stored removal happen as one step for them.
        synchronized(deviceIdHolder) {
            deviceIdHolder.deviceId = null
            // putString with null removes the key. commit makes that removal reach disk before
            // clearAll returns.
            openPreferencesEditor(DEVICE_DATA_SP_NAME).putString(DEVICE_ID_KEY, deviceIdHolder.deviceId).commit()
        }
    }

    /**
     * Returns true on the first call after the key is absent, then false until the user file is
     * cleared. The flag defaults to true when missing and is flipped to false before returning.
     * The lock plus the immediate in-memory effect of apply make a second concurrent caller read
     * false, not true.
     */
    fun checkAndClearFirstOpen(): Boolean = synchronized(firstOpenLock) {
        context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getBoolean(IS_THE_FIRST_OPEN, true).apply {
            // Inside apply, this is the Boolean just read. The block returns that original value,
            // not the false it writes.
            if (this) openPreferencesEditor(USER_DATA_SP_NAME)
                .putBoolean(IS_THE_FIRST_OPEN, false).apply()
        }
    }

    /**
     * Never null: a missing key yields an empty string.
     */
    val firebaseId: String
        get() = context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getString(FIREBASE_ID, null) ?: ""

    fun setFirebaseId(firebaseId: String) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(FIREBASE_ID, firebaseId).apply()
    }

    /**
     * Null when never set; a null passed to setFirebaseBlob removes the key.
     */
    val firebaseBlob: String?
        get() = context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getString(OWN_USER_FIREBASE_BLOB, null)

    fun setFirebaseBlob(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_FIREBASE_BLOB, value).apply()
    }

    /**
     * 0 when never recorded, so callers comparing against the current time see a very old
     * timestamp.
     */
    val lastSisterActivityTimestamp: Long
        get() = context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getLong(APP_LAST_SISTER_ACTIVITY_TIMESTAMP, 0L)

    fun setLastSisterActivityTimestamp(value: Long) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putLong(APP_LAST_SISTER_ACTIVITY_TIMESTAMP, value).apply()
    }

    /**
     * Falls back to 0 like lastSisterActivityTimestamp when absent.
     */
    val lastDialerOpenedTimestamp: Long
        get() = context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getLong(APP_LAST_DIALER_OPENED_TIMESTAMP, 0L)

    fun setLastDialerOpenedTimestamp(value: Long) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putLong(APP_LAST_DIALER_OPENED_TIMESTAMP, value).apply()
    }

    fun setContactsSynced(value: Boolean) {
        openPreferencesEditor(USER_DATA_SP_NAME).putBoolean(OWN_USER_CONTACTS_SYNCED, value)
            .apply()
    }

    /**
     * Defaults to false, so the tutorial counts as visible until setInviteTutorialHidden(true) is
     * stored.
     */
    val isInviteTutorialHidden: Boolean
        get() = context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getBoolean(OWN_USER_IS_INVITE_TUTORIAL_HIDDEN, false)

    fun setInviteTutorialHidden(value: Boolean) {
        openPreferencesEditor(USER_DATA_SP_NAME).putBoolean(OWN_USER_IS_INVITE_TUTORIAL_HIDDEN, value)
            .apply()
    }

    /**
     * False until setHadAccessibilityPermissions stores true.
     */
    val hadAccessibilityPermissions: Boolean
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getBoolean(DID_HAVE_ACCESSIBILITY_PERMISSIONS, false)

    fun setHadAccessibilityPermissions(value: Boolean) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putBoolean(DID_HAVE_ACCESSIBILITY_PERMISSIONS, value).apply()
    }

    /**
     * Returns the count from before the increment. On a fresh store the first call returns 0 and
     * stores 1, and the next returns 1 and stores 2. The lock keeps the read and the write
     * together among callers of this method.
     */
    fun getAndIncrementAccessibilityAttempts(): Int = synchronized(accessibilityLock) {
        val value = context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getInt(ATTEMPTS_TO_SHOW_ACCESSIBILITY, 0)
        // apply updates the in-memory map immediately, so the next locked read sees value + 1 even
        // before the disk write ends.
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putInt(ATTEMPTS_TO_SHOW_ACCESSIBILITY, value + 1).apply()
        value
    }

    /**
     * Overwrites the counter; for example, 0 makes the next getAndIncrementAccessibilityAttempts
     * return 0 again.
     */
    fun setAccessibilityAttempts(value: Int) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putInt(ATTEMPTS_TO_SHOW_ACCESSIBILITY, value).apply()
    }

    /**
     * Null when absent; setPushToken(null) removes the key.
     */
    val pushToken: String?
        get() = context
            .getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
            .getString(USER_PUSH_TOKEN, null)

    fun setPushToken(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putString(USER_PUSH_TOKEN, value).apply()
    }

    /**
     * The "" default keeps the !! from throwing when the key is absent. A stored null cannot
     * occur, because writing null removes the key.
     */
    val referralCode: String
        get() = context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getString(USER_REFERRAL_CODE, "")!!

    fun setReferralCode(value: String) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putString(USER_REFERRAL_CODE, value).apply()
    }

    /**
     * 0 until a score is stored.
     */
    val referralScore: Int
        get() = context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getInt(OWN_USER_REFERRAL_SCORE, 0)

    fun setReferralScore(value: Int) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putInt(OWN_USER_REFERRAL_SCORE, value).apply()
    }

    /**
     * False until setFirstTimeProfileDialogShown(true).
     */
    val isFirstTimeProfileDialogShown: Boolean
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getBoolean(OWN_USER_HAS_SHOWN_FIRST_TIME_PROFILE_DIALOG, false)

    fun setFirstTimeProfileDialogShown(newValue: Boolean) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putBoolean(OWN_USER_HAS_SHOWN_FIRST_TIME_PROFILE_DIALOG, newValue).apply()
    }

    /**
     * False until setPlacesDialogShown(true).
     */
    val isFirstTimePlacesDialogShown: Boolean
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getBoolean(OWN_USER_HAS_SHOWN_FIRST_TIME_PLACES_DIALOG, false)

    fun setPlacesDialogShown(newValue: Boolean) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putBoolean(OWN_USER_HAS_SHOWN_FIRST_TIME_PLACES_DIALOG, newValue).apply()
    }

    /**
     * Defaults to true, so a fresh install reports the notification as required until false is
     * stored.
     */
    val isInstallationReferralCodeNotificationRequired: Boolean
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getBoolean(OWN_USER_IS_INSTALLATION_REFERRAL_CODE_NOTIFICATION_REQUIRED, true)

    fun setInstallationReferralCodeNotificationRequired(newValue: Boolean) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putBoolean(OWN_USER_IS_INSTALLATION_REFERRAL_CODE_NOTIFICATION_REQUIRED, newValue)
            .apply()
    }

    /**
     * Null when nothing is stored or when the stored text does not parse as a java.net.URL.
     */
    val referralLink: URL?
        get() {
            val string = context
                .getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_REFERRAL_LINK, null) ?: return null

            return try {
                URL(string)
            } catch (cause: MalformedURLException) {
                null
            }
        }

    /**
     * Null removes the key instead of storing text, so the getter returns null through its early
     * return.
     */
    fun setReferralLink(newValue: URL?) {
        val editor = openPreferencesEditor(USER_DATA_SP_NAME)

        if (newValue == null) {
            editor.remove(OWN_USER_REFERRAL_LINK)
        } else {
            editor.putString(OWN_USER_REFERRAL_LINK, newValue.toString())
        }

        editor.apply()
    }

    /**
     * Defaults to false when absent.
     */
    val isHeatmapSelected: Boolean
        get() = context
            .getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
            .getBoolean(OWN_USER_IS_HEATMAP_SELECTED, false)

    fun setHeatmapSelected(newValue: Boolean) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putBoolean(OWN_USER_IS_HEATMAP_SELECTED, newValue)
            .apply()
    }

    /**
     * False until a premium state is recorded.
     */
    val lastKnownPremium: Boolean
        get() = context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getBoolean(OWN_USER_LAST_KNWON_IS_PREMIUM, false)

    fun setLastKnownPremium(value: Boolean) {
        openPreferencesEditor(USER_DATA_SP_NAME).putBoolean(OWN_USER_LAST_KNWON_IS_PREMIUM, value)
            .apply()
    }

    /**
     * 0 when no expiration is stored.
     */
    val lastKnownExpiration: Long
        get() = context.getSharedPreferences(
            USER_DATA_SP_NAME,
            MODE_PRIVATE
        ).getLong(OWN_USER_LAST_KNWON_EXPIRATION, 0L)

    fun setLastKnownExpiration(value: Long) {
        openPreferencesEditor(USER_DATA_SP_NAME).putLong(OWN_USER_LAST_KNWON_EXPIRATION, value)
            .apply()
    }

    /**
     * Lives in the device file, so clearAll resets it to 0 too.
     */
    val splashCounter: Int
        get() = context.getSharedPreferences(DEVICE_DATA_SP_NAME, MODE_PRIVATE)
            .getInt(DEVICE_SPLASH_COUNTER, 0)

    fun setSplashCounter(value: Int) {
        openPreferencesEditor(DEVICE_DATA_SP_NAME).putInt(DEVICE_SPLASH_COUNTER, value).apply()
    }

    /** Stores [value] as the device id; null makes the next getOrCreateDeviceId create a fresh one. */
    fun setDeviceId(value: String?) = synchronized(deviceIdHolder) {
        // The cache is updated first and the file second, both inside the lock, so
        // getOrCreateDeviceId never reads between the two steps.
        deviceIdHolder.deviceId = value
        // commit blocks until the id is on disk, so it survives a process that ends right after
        // this call.
        openPreferencesEditor(DEVICE_DATA_SP_NAME).putString(DEVICE_ID_KEY, value).commit()
    }

    /** The backend address; the code's own address until one is set. clearAll keeps it. */
    fun getServerUrl(): URL = URL(storedServerUrl ?: DEFAULT_SERVER_URL)

    /** The server address set on this machine; null until one is set. */
    private val storedServerUrl: String?
        get() = context.getSharedPreferences(SERVER_DATA_SP_NAME, MODE_PRIVATE).getString(SERVER_URL, null)

    /**
     * The REST address [url] sent to the server address instead, once one is set (a run on this
     * machine); as it is until then.
     */
    fun pointAtServer(url: HttpUrl): HttpUrl {
        // toHttpUrlOrNull returns null for text that is not an http or https URL, so such a stored
        // value also leaves url unchanged.
        val server = storedServerUrl?.toHttpUrlOrNull() ?: return url
        // Only scheme, host and port are swapped. For example, a request path /x with query q=1
        // keeps /x and q=1 but takes the stored host and port, and any path in the stored address
        // is not added.
        return url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
    }

    /**
     * Stored as text from toString. getServerUrl parses it back with URL, while pointAtServer
     * parses it with toHttpUrlOrNull.
     */
    fun setServerUrl(url: URL) {
        openPreferencesEditor(SERVER_DATA_SP_NAME).putString(SERVER_URL, url.toString()).apply()
    }

    /**
     * Looks first in the memory cache, then in the device file, and generates an id only when both
     * are empty. A new id is a random UUID's 36-character lowercase text minus its 4 hyphens,
     * giving 32 hex characters, committed before it is returned.
     */
    fun getOrCreateDeviceId(): String = synchronized(deviceIdHolder) {
        // Once cached, later calls skip the preferences read entirely.
        if (deviceIdHolder.deviceId == null) {
            deviceIdHolder.deviceId = context
                .getSharedPreferences(
                    DEVICE_DATA_SP_NAME,
                    MODE_PRIVATE
                ).getString(DEVICE_ID_KEY, null)

            // Reached on first launch, after clearAll, or after setDeviceId(null).
            if (deviceIdHolder.deviceId == null) {
                deviceIdHolder.deviceId = UUID.randomUUID().toString().replace("-", "")
                // commit rather than apply, so the generated id is on disk before any caller uses
                // it.
                openPreferencesEditor(DEVICE_DATA_SP_NAME)
                    .putString(DEVICE_ID_KEY, deviceIdHolder.deviceId)
                    .commit()
            }
        }

        // The !! cannot fail here, because each branch above leaves the cache non-null.
        deviceIdHolder.deviceId!!
    }

    /**
     * Null when no salt is stored; setDeviceSalt(null) removes it.
     */
    val deviceSalt: String?
        get() = context.getSharedPreferences(DEVICE_DATA_SP_NAME, MODE_PRIVATE)
            .getString(DEVICE_STORED_SALT, null)

    fun setDeviceSalt(value: String?) {
        openPreferencesEditor(DEVICE_DATA_SP_NAME).putString(DEVICE_STORED_SALT, value).apply()
    }

    /**
     * Returns the previous flag and then marks it as asked. The first call returns false, and
     * later calls return true until setPermissionAsked(false) or clearAll.
     */
    fun consumePermissionAsked(): Boolean {
        val currentValue = context.getSharedPreferences(
            DEVICE_DATA_SP_NAME,
            MODE_PRIVATE
        ).getBoolean(
            DEVICE_PERMISSION_ASKED, false
        )

        // Written with apply; the in-memory map changes at once, so the next read sees true.
        openPreferencesEditor(DEVICE_DATA_SP_NAME).putBoolean(DEVICE_PERMISSION_ASKED, true).apply()

        return currentValue
    }

    /**
     * Passing false re-arms consumePermissionAsked to return false once more.
     */
    fun setPermissionAsked(value: Boolean) {
        openPreferencesEditor(DEVICE_DATA_SP_NAME).putBoolean(DEVICE_PERMISSION_ASKED, value).apply()
    }

    /**
     * Null when absent; setUserId(null) removes the key.
     */
    val userId: String?
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_USER_ID, null)

    fun setUserId(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_USER_ID, value).apply()
    }

    /**
     * Null when absent, like userId.
     */
    val documentId: String?
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_DOCUMENT_ID, null)

    fun setDocumentId(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_DOCUMENT_ID, value).apply()
    }

    /**
     * Stored text as given; null when absent.
     */
    val email: String?
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_EMAIL, null)

    fun setEmail(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_EMAIL, value).apply()
    }

    /**
     * Null when absent; setName(null) removes it.
     */
    val name: String?
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_NAME, null)

    fun setName(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_NAME, value).apply()
    }

    /**
     * Returns whatever text setPicture stored, or null.
     */
    val picture: String?
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_PICTURE, null)

    fun setPicture(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_PICTURE, value).apply()
    }

    /**
     * Null when absent.
     */
    val phone: String?
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_PHONE, null)

    fun setPhone(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_PHONE, value).apply()
    }

    /**
     * Null when absent; setPassword(null) removes it.
     */
    val password: String?
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_PASSWORD, null)

    fun setPassword(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_PASSWORD, value).apply()
    }

    /**
     * Null when absent.
     */
    val address: String?
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_ADDRESS, null)

    fun setAddress(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_ADDRESS, value).apply()
    }

    /**
     * Shares its key with setCountry and country. Writing it alone changes the id that country
     * reports while the stored code and name stay the same.
     */
    val countryId: String?
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_COUNTRY_ID, null)

    fun setCountryId(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_COUNTRY_ID, value).apply()
    }

    /**
     * Null when absent; setToken(null) removes it.
     */
    val token: String?
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_TOKEN, null)

    fun setToken(value: String?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_TOKEN, value).apply()
    }

    /**
     * 0 when no contact has been recorded.
     */
    val lastServerContactTimestamp: Long
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getLong(OWN_USER_LAST_SERVER_CONTACT_TIMESTAMP, 0L)

    fun setLastServerContactTimestamp(value: Long) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putLong(OWN_USER_LAST_SERVER_CONTACT_TIMESTAMP, value).apply()
    }

    /**
     * 0 when absent.
     */
    val lastServerContactDbVersion: Int
        get() {
            return context.getSharedPreferences(
                USER_DATA_SP_NAME,
                MODE_PRIVATE
            ).getInt(OWN_USER_LAST_SERVER_CONTACT_DB_VERSION, 0)
        }

    fun setLastServerContactDbVersion(value: Int) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putInt(OWN_USER_LAST_SERVER_CONTACT_DB_VERSION, value).apply()
    }

    /**
     * Defaults to 10 when nothing is stored, not 0.
     */
    val recommendedUpdateCount: Int
        get() {
            return context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getInt(OWN_USER_RECOMMENDED_UPDATE, 10)
        }

    fun setRecommendedUpdateCount(value: Int) {
        openPreferencesEditor(USER_DATA_SP_NAME).putInt(OWN_USER_RECOMMENDED_UPDATE, value).apply()
    }

    /**
     * 0 when no wakeup has been recorded.
     */
    val lastWakeup: Long
        get() {
            return context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getLong(APP_LAST_WAKEUP, 0L)
        }

    fun setLastWakeup(value: Long) {
        openPreferencesEditor(USER_DATA_SP_NAME).putLong(APP_LAST_WAKEUP, value).apply()
    }

    /**
     * Rebuilt only when latitude, longitude and update time are all stored; radius, altitude and
     * speed fall back to 0 if missing. Coordinates are stored as Float, so they return with single
     * precision: a latitude of 40.123456789 comes back as about 40.12346.
     */
    val lastLocation: GeoPoint?
        get() {
            val settings = context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)

            // Shares locationLock with setLastLocation, so a read waits for a write in progress to
            // finish its commit.
            return synchronized(locationLock) {
                if (
                    settings.contains(OWN_USER_LAST_LOCATION_LATITUDE) &&
                    settings.contains(OWN_USER_LAST_LOCATION_LONGITUDE) &&
                    settings.contains(OWN_USER_LAST_LOCATION_UPDATE_AT)
                ) {
                    // The arguments passed are, in order, latitude, longitude, radius, altitude,
                    // update time and speed.
                    GeoPoint(
                        settings.getFloat(
                            OWN_USER_LAST_LOCATION_LATITUDE,
                            .0f
                        ).toDouble(),
                        settings.getFloat(
                            OWN_USER_LAST_LOCATION_LONGITUDE,
                            .0f
                        ).toDouble(),
                        settings.getFloat(OWN_USER_LAST_LOCATION_RADIUS, .0f),
                        settings.getFloat(
                            OWN_USER_LAST_LOCATION_ALTITUDE,
                            .0f
                        ).toDouble(),
                        settings.getLong(OWN_USER_LAST_LOCATION_UPDATE_AT, 0L),
                        settings.getFloat(OWN_USER_LAST_LOCATION_SPEED, .0f)
                    )
                } else {
                    null
                }
            }
        }

    /**
     * The editor is opened outside the lock. Its changes stay invisible until the commit below.
     */
    fun setLastLocation(value: GeoPoint?) {
        val dataRegisters = openPreferencesEditor(USER_DATA_SP_NAME)

        synchronized(locationLock) {
            // A non-null value overwrites all six keys, so nothing from an earlier location is
            // left behind.
            if (value != null) {
                dataRegisters.putFloat(OWN_USER_LAST_LOCATION_LATITUDE, value.latitude.toFloat())
                dataRegisters.putFloat(OWN_USER_LAST_LOCATION_LONGITUDE, value.longitude.toFloat())
                dataRegisters.putLong(OWN_USER_LAST_LOCATION_UPDATE_AT, value.locationUpdateAt)
                dataRegisters.putFloat(OWN_USER_LAST_LOCATION_RADIUS, value.radius)
                dataRegisters.putFloat(OWN_USER_LAST_LOCATION_ALTITUDE, value.altitude.toFloat())
                dataRegisters.putFloat(OWN_USER_LAST_LOCATION_SPEED, value.speed)
            } else {
                dataRegisters.remove(OWN_USER_LAST_LOCATION_LATITUDE)
                dataRegisters.remove(OWN_USER_LAST_LOCATION_LONGITUDE)
                dataRegisters.remove(OWN_USER_LAST_LOCATION_UPDATE_AT)
                dataRegisters.remove(OWN_USER_LAST_LOCATION_RADIUS)
                dataRegisters.remove(OWN_USER_LAST_LOCATION_ALTITUDE)
                dataRegisters.remove(OWN_USER_LAST_LOCATION_SPEED)
            }

            // commit under the lock, so the getter sees either the whole old location or the whole
            // new one.
            dataRegisters.commit()
        }
    }

    /**
     * Null unless id, code and name are all stored.
     */
    val country: Country?
        get() {
            val sp = context.getSharedPreferences(
                USER_DATA_SP_NAME,
                MODE_PRIVATE
            )
            val id = sp.getString(OWN_USER_COUNTRY_ID, null)
            val code = sp.getString(OWN_USER_COUNTRY_CODE, null)
            val name = sp.getString(OWN_USER_COUNTRY_NAME, null)

            return if (code == null || id == null || name == null) {
                null
            } else {
                Country(id = id, code = code, name = name)
            }
        }

    /**
     * A null value writes null for all three keys, which removes them, so country then returns
     * null.
     */
    fun setCountry(value: Country?) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(
            OWN_USER_COUNTRY_ID,
            value?.id
        ).putString(OWN_USER_COUNTRY_CODE, value?.code).putString(
            OWN_USER_COUNTRY_NAME,
            value?.name
        ).apply()
    }

    /**
     * The presence of the URL alone decides whether a referrer exists. The timestamps default to 0
     * and the instant flag to false.
     */
    val referrer: ReferrerData?
        get() {
            val sp = context.getSharedPreferences(
                REFERRER_DATA_SP_NAME,
                MODE_PRIVATE
            )

            val url = sp.getString(REFERRER_URL, null)
            val clickTimestamp = sp.getLong(REFERRER_CLICK_TIMESTAMP, 0L)
            val beginInstallTimestamp = sp.getLong(REFERRER_BEGIN_INSTALL_TIMESTAMP, 0L)
            val instantExperience = sp.getBoolean(REFERRER_INSTANT_EXPERIENCE, false)

            return if (url != null) {
                ReferrerData(url, clickTimestamp, beginInstallTimestamp, instantExperience)
            } else {
                null
            }
        }

    /**
     * Null clears the whole referrer file; in this class that file holds only these four keys.
     */
    fun setReferrer(value: ReferrerData?) {
        val settings = openPreferencesEditor(REFERRER_DATA_SP_NAME)

        if (value == null) {
            settings.clear()
        } else {
            settings
                .putString(REFERRER_URL, value.url)
                .putLong(REFERRER_CLICK_TIMESTAMP, value.clickTimestamp)
                .putLong(REFERRER_BEGIN_INSTALL_TIMESTAMP, value.beginInstallTimestamp)
                .putBoolean(REFERRER_INSTANT_EXPERIENCE, value.instantExperience)
        }

        settings.apply()
    }

    /**
     * False until setTutorialSeen(true).
     */
    val hasSeenTutorial: Boolean
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getBoolean(OWN_USER_HAS_SEEN_TUTORIAL, false)

    fun setTutorialSeen(value: Boolean) {
        openPreferencesEditor(USER_DATA_SP_NAME).putBoolean(OWN_USER_HAS_SEEN_TUTORIAL, value)
            .apply()
    }

    /**
     * Three-state: null when never set, which stays distinct from a stored false.
     */
    val useCameraX: Boolean?
        get() {
            val sp = context.getSharedPreferences(
                USER_DATA_SP_NAME,
                MODE_PRIVATE
            )

            // contains is needed because getBoolean alone cannot tell a missing key from a stored
            // default.
            return if (sp.contains(APP_USE_CAMERA_X)) {
                sp.getBoolean(APP_USE_CAMERA_X, false)
            } else {
                null
            }
        }

    /**
     * Null removes the key and returns the getter to its unset null.
     */
    fun setUseCameraX(value: Boolean?) {
        val editor = openPreferencesEditor(USER_DATA_SP_NAME)
        if (value == null) {
            editor.remove(APP_USE_CAMERA_X)
        } else {
            editor.putBoolean(APP_USE_CAMERA_X, value)
        }
        editor.apply()
    }

    /**
     * The id key marks a stored monitoring; without it the other keys are ignored. Any failure
     * while rebuilding is logged and turns into null rather than an exception, for example a
     * missing token or contact set hitting !!.
     */
    val monitoringObject: Monitoring?
        get() {
            return synchronized(monitoringLock) {
                val sp = context.getSharedPreferences(
                    MONITORING_DATA_SP_NAME,
                    MODE_PRIVATE
                )
                val id = sp.getString(MONITORING_OBJECT_ID, null)

                if (id != null) {
                    try {

                        // Throws if the token is missing; the catch below turns that into null.
                        val token = sp.getString(MONITORING_OBJECT_TOKEN, null)!!
                        val duration = sp.getInt(MONITORING_OBJECT_DURATION, 0)

                        val address = sp.getString(MONITORING_OBJECT_ADDRESS, null)

                        // A destination exists only when an address is stored. A missing
                        // coordinate comes back as NaN rather than 0.
                        val destination = if (address != null) {
                            Destination(
                                address,
                                sp.getFloat(MONITORING_OBJECT_LATITUDE, Float.NaN).toDouble(),
                                sp.getFloat(MONITORING_OBJECT_LONGITUDE, Float.NaN).toDouble()
                            )
                        } else {
                            null
                        }

                        val started = sp.getLong(MONITORING_OBJECT_STARTED, 0L)

                        // The !! throws when the set was never written, which the catch handles.
                        val storedEncodedIds = sp.getStringSet(MONITORING_OBJECT_SERVER_CONTACT_IDS, null)!!
                        // The HashSet drops duplicate parsed pairs, and entries that
                        // parseEncodedPair returns null for are skipped. The resulting list has no
                        // defined order.
                        val contactIds = HashSet<MonitoringContactIds>(storedEncodedIds.size)
                            .apply { addAll(storedEncodedIds.mapNotNull { it.parseEncodedPair() }) }
                            .toList()

                        val created = sp.getLong(MONITORING_OBJECT_CREATED, 0L)

                        val alert = sp.getBoolean(MONITORING_OBJECT_IS_ALERT, false)

                        val temporalSharingUrl = sp.getString(MONITORING_OBJECT_SHARING_URL, null)

                        // Positional arguments follow the order of the values read above.
                        Monitoring(
                            id,
                            token,
                            duration,
                            destination,
                            started,
                            contactIds,
                            created,
                            alert,
                            temporalSharingUrl
                        )
                    } catch (e: Exception) {
                        // Logged under TAG and swallowed, so callers see null and must treat it
                        // like "no monitoring".
                        Log.e(TAG, "Error recovering monitoring data", e)
                        null
                    }
                } else {
                    null
                }
            }
        }

    /**
     * All changes happen in one editor, committed under monitoringLock, so monitoringObject never
     * sees half a write.
     */
    fun setMonitoringObject(value: Monitoring?) {
        synchronized(monitoringLock) {
            val editor = openPreferencesEditor(MONITORING_DATA_SP_NAME)

            if (value == null) {
                // Removing only the id is enough to make monitoringObject return null. The other
                // keys stay on disk and are overwritten by the next stored monitoring.
                editor.remove(MONITORING_OBJECT_ID)
            } else {
                editor.putString(MONITORING_OBJECT_TOKEN, value.token)
                editor.putInt(MONITORING_OBJECT_DURATION, value.duration)
                // A null address removes the key, so the getter then builds no destination.
                editor.putString(MONITORING_OBJECT_ADDRESS, value.destination?.address)

                // The ?: runs remove only when destination is null. Otherwise putFloat returns the
                // non-null editor and the remove is skipped.
                value.destination?.let {
                    editor.putFloat(MONITORING_OBJECT_LATITUDE, it.latitude.toFloat())
                } ?: editor.remove(MONITORING_OBJECT_LATITUDE)

                value.destination?.let {
                    editor.putFloat(MONITORING_OBJECT_LONGITUDE, it.longitude.toFloat())
                } ?: editor.remove(MONITORING_OBJECT_LONGITUDE)

                // Stored with putLong; the getter reads it back with 0 as the default.
                editor.putLong(MONITORING_OBJECT_STARTED, value.startedAt)
                // Each contact is stored as "<contactId>ø<userId>", with an empty user id when absent
                editor.putStringSet(
                    MONITORING_OBJECT_SERVER_CONTACT_IDS,
                    value.contactIds
                        .map {
                            // For example, contact c1 with user u9 becomes c1 and u9 joined by the
                            // separator, while c1 with no user ends right after the separator.
                            // toSet then drops identical strings.
                            if (it.userId != null) {
                                "${it.contactId}\u00f8${it.userId}"
                            } else {
                                "${it.contactId}\u00f8"
                            }
                        }
                        .toSet()
                )
                // Stored with putLong; the getter reads it back with 0 as the default.
                editor.putLong(MONITORING_OBJECT_CREATED, value.createdAt)
                // Stored with putBoolean; the getter reads it back with false as the default.
                editor.putBoolean(MONITORING_OBJECT_IS_ALERT, value.isAlert)

                // A null sharing URL removes the key, so the getter passes null.
                editor.putString(
                    MONITORING_OBJECT_SHARING_URL,
                    value.temporalSharingUrl
                )

                // This is the presence marker the getter checks first; all puts in this editor
                // take effect together at commit.
                editor.putString(
                    MONITORING_OBJECT_ID,
                    value.idValue
                )
            }

            // commit blocks until written and runs under the lock, which the getter also takes.
            editor.commit()
        }
    }

    /**
     * Null when no token is stored.
     */
    val silencedMonitoringToken: String?
        get() {
            val sp = context.getSharedPreferences(
                USER_DATA_SP_NAME,
                MODE_PRIVATE
            )

            return sp.getString(
                OWN_USER_SILENCED_MONITORING_TOKEN,
                null
            )
        }

    /**
     * putString with null removes the key, so silencedMonitoringToken returns null afterwards.
     */
    fun clearSilencedMonitoringToken(id: String?) {
        val editor = openPreferencesEditor(USER_DATA_SP_NAME)
        editor.putString(
            OWN_USER_SILENCED_MONITORING_TOKEN,
            null
        )
        editor.apply()
    }

    /**
     * Stored as the type's label and read back by uppercasing it and matching a constant name. A
     * missing key becomes "unknown", and any text without a matching constant ends in UNKNOWN.
     */
    val activity: RealtimeInfo.ActivityType
        get() {
            val activityName = context
                .getSharedPreferences(
                    USER_DATA_SP_NAME,
                    MODE_PRIVATE
                )
                .getString(
                    OWN_USER_ACTIVITY,
                    "unknown"
                )
                ?: "unknown"

            return try {
                // Kotlin's uppercase() ignores the device locale, so matching does not change with
                // the user's language.
                RealtimeInfo.ActivityType.valueOf(activityName.uppercase())
            } catch (e: IllegalArgumentException) {
                RealtimeInfo.ActivityType.UNKNOWN
            }
        }

    /**
     * Stores label, not name. The getter relies on the label uppercasing to the constant's name.
     */
    fun setActivity(activity: RealtimeInfo.ActivityType) {
        openPreferencesEditor(USER_DATA_SP_NAME).putString(OWN_USER_ACTIVITY, activity.label).apply()
    }

    /**
     * 0 when absent; kept in the monitoring file, so clearAll resets it.
     */
    val alarmReminderReceivedDate: Long
        get() = context
            .getSharedPreferences(
                MONITORING_DATA_SP_NAME,
                MODE_PRIVATE
            )
            .getLong(
                MONITORING_ALARM_REMINDER_RECEIVED_DATE,
                0L
            )

    /**
     * Written with apply into the monitoring file.
     */
    fun setAlarmReminderReceivedDate(date: Long) {
        openPreferencesEditor(MONITORING_DATA_SP_NAME).putLong(
            MONITORING_ALARM_REMINDER_RECEIVED_DATE,
            date
        ).apply()
    }

    /**
     * 0 when absent; also in the monitoring file.
     */
    val alarmReminderEndDate: Long
        get() = context
            .getSharedPreferences(
                MONITORING_DATA_SP_NAME,
                MODE_PRIVATE
            )
            .getLong(
                MONITORING_ALARM_REMINDER_END_DATE,
                0L
            )

    /**
     * Written with apply into the monitoring file.
     */
    fun setAlarmReminderEndDate(date: Long) {
        openPreferencesEditor(MONITORING_DATA_SP_NAME).putLong(
            MONITORING_ALARM_REMINDER_END_DATE,
            date
        ).apply()
    }

    /**
     * Null when nothing was ever stored, which stays distinct from an empty set. Entries that
     * parseEncodedSpacePair rejects are dropped. An exception after the set is created leaves an
     * empty set, while one before it leaves null.
     */
    val acknowledgedPurchasePairs: Set<PurchasePair>?
        get() = synchronized(purchaseLock) {
            var acknowledgedPayments: HashSet<PurchasePair>? = null
            try {
                var savedPayments = context.getSharedPreferences(
                    USER_DATA_SP_NAME,
                    MODE_PRIVATE
                )
                    .getStringSet(OWN_USER_ACKNOWLEDGED_PURCHASE_PAIRS, null)
                // A null here means the key was never written, and the null result is kept.
                if (savedPayments != null) {
                    acknowledgedPayments = HashSet(3)
                    acknowledgedPayments.addAll(savedPayments
                        .mapNotNull { it.parseEncodedSpacePair() })
                }
            } catch (ex: Exception) {
                // Printed and swallowed, so callers always get a value or null.
                ex.printStackTrace()
            }

            acknowledgedPayments
        }

    /**
     * Each pair is stored as billing id, a space, then purchase token. Null removes the key, so
     * the getter returns null again.
     */
    fun setAcknowledgedPurchasePairs(value: Set<PurchasePair>?) {
        synchronized(purchaseLock) {
            val values = openPreferencesEditor(USER_DATA_SP_NAME)

            if (value != null) {
                values.putStringSet(
                    OWN_USER_ACKNOWLEDGED_PURCHASE_PAIRS,
                    value.map { "${it.subscriptionBillingId} ${it.purchaseToken}" }.toSet()
                )
            } else {
                values.remove(OWN_USER_ACKNOWLEDGED_PURCHASE_PAIRS)
            }

            // commit under purchaseLock, so a locked reader never sees a partial write.
            values.commit()
        }
    }

    /**
     * Builds a new HashSet on each call. It is empty when nothing is stored or when reading fails.
     */
    val monitoringWidgetContacts: Set<ServerContactId>
        get() = synchronized(monitoringWidgetLock) {
            val list = HashSet<ServerContactId>(10)

            try {
                val sp = context.getSharedPreferences(
                    USER_DATA_SP_NAME,
                    MODE_PRIVATE
                )
                val values = sp.getStringSet(OWN_USER_MONITORING_WIDGET_CONTACTS_STATE, null)

                // ServerContactId.of rebuilds each id from its stored text.
                values?.forEach { id ->
                    list.add(ServerContactId.of(id))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            list
        }

    /**
     * Replaces the whole stored set. The stored strings are each id's value, which the getter
     * turns back with ServerContactId.of.
     */
    fun setMonitoringWidgetContacts(value: Set<ServerContactId>) {
        synchronized(monitoringWidgetLock) {
            val pref = openPreferencesEditor(USER_DATA_SP_NAME)
            val contacts = value.map { it.value }.toMutableSet()
            pref.putStringSet(OWN_USER_MONITORING_WIDGET_CONTACTS_STATE, contacts).commit()
        }
    }

    /**
     * Read-modify-write under the widget lock. Java monitors are reentrant, so the nested getter
     * and setter that take the same lock do not deadlock. The cast holds because the getter always
     * builds a HashSet, and the write happens only when add reports a change.
     */
    fun addMonitoringWidgetContact(serverContactId: String) =
        synchronized(monitoringWidgetLock) {
            val contacts = monitoringWidgetContacts as HashSet<ServerContactId>
            if (contacts.add(ServerContactId.of(serverContactId))) {
                setMonitoringWidgetContacts(contacts)
            }
        }

    /**
     * Same pattern as addMonitoringWidgetContact; nothing is written when the id was not in the
     * set.
     */
    fun removeMonitoringWidgetContact(serverContactId: String) =
        synchronized(monitoringWidgetLock) {
            val contacts = monitoringWidgetContacts as HashSet<ServerContactId>
            if (contacts.remove(ServerContactId.of(serverContactId))) {
                setMonitoringWidgetContacts(contacts)
            }
        }

    /**
     * False when absent.
     */
    val isMonitoringWidgetActive: Boolean
        get() =
            context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getBoolean(
                    OWN_USER_MONITORING_WIDGET_IS_ACTIVE,
                    false
                )

    /**
     * commit, so the flag is on disk before this returns.
     */
    fun setMonitoringWidgetActive(value: Boolean) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putBoolean(
                OWN_USER_MONITORING_WIDGET_IS_ACTIVE,
                value
            ).commit()
    }

    /**
     * Matches the stored name against three constants. A missing key or any other text, including
     * NOT_LOGGED's own name, returns NOT_LOGGED.
     */
    val emergencyAlarmWidgetState: EmergencyState
        get() {
            val state = context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
                .getString(OWN_USER_EMERGENCY_ALARM_WIDGET_STATE, null)

            return when (state) {
                EmergencyState.TAP_TO_START.name -> EmergencyState.TAP_TO_START
                EmergencyState.TAP_TO_CONFIRM.name -> EmergencyState.TAP_TO_CONFIRM
                EmergencyState.TAP_TO_STOP.name -> EmergencyState.TAP_TO_STOP
                else -> EmergencyState.NOT_LOGGED
            }
        }

    /**
     * Stores the constant's name, which the getter compares against.
     */
    fun setEmergencyAlarmWidgetState(value: EmergencyState) {
        openPreferencesEditor(USER_DATA_SP_NAME)
            .putString(OWN_USER_EMERGENCY_ALARM_WIDGET_STATE, value.name)
            .commit()
    }

    /**
     * Keys are a field prefix followed by the screen name. Null unless name, id and place id are
     * all stored; missing coordinates become 0.
     */
    fun getRoutePoliceStation(screenName: String): PoliceStation? {
        return synchronized(routePoliceLock) {
            val pref = context.getSharedPreferences(
                ROUTE_POLICE_DATA_NAME,
                MODE_PRIVATE
            )

            val name = pref.getString(
                buildRoutePoliceKey(ROUTE_POLICE_STATION_NAME, screenName),
                null
            )
            val id = pref.getString(
                buildRoutePoliceKey(ROUTE_POLICE_STATION_ID, screenName),
                null
            )
            val googlePlaceId = pref.getString(
                buildRoutePoliceKey(ROUTE_POLICE_STATION_GOOGLE_PLACE_ID, screenName),
                null
            )
            val latitude = pref.getFloat(
                buildRoutePoliceKey(ROUTE_POLICE_STATION_LATITUDE, screenName),
                0.0f
            )
            val longitude = pref.getFloat(
                buildRoutePoliceKey(ROUTE_POLICE_STATION_LONGITUDE, screenName),
                0.0f
            )

            // Only the three strings are checked. Coordinates have defaults and cannot signal
            // absence.
            if (name != null && id != null && googlePlaceId != null) {
                val location = GeoPoint(latitude.toDouble(), longitude.toDouble())
                PoliceStation(id, location, name, googlePlaceId)
            } else {
                null
            }
        }
    }

    /**
     * A non-null value writes five keys for this screen only. A null value clears the whole file,
     * which removes every screen's entries, not only screenName's.
     */
    fun setRoutePoliceStation(screenName: String, value: PoliceStation?) {
        synchronized(routePoliceLock) {
            val pref = context.getSharedPreferences(
                ROUTE_POLICE_DATA_NAME,
                MODE_PRIVATE
            )
            val editor = pref.edit()

            if (value != null) {
                editor.putString(
                    buildRoutePoliceKey(ROUTE_POLICE_STATION_NAME, screenName),
                    value.name
                )
                editor.putString(
                    buildRoutePoliceKey(ROUTE_POLICE_STATION_ID, screenName),
                    value.id
                )
                editor.putString(
                    buildRoutePoliceKey(ROUTE_POLICE_STATION_GOOGLE_PLACE_ID, screenName),
                    value.googlePlaceId
                )
                editor.putFloat(
                    buildRoutePoliceKey(ROUTE_POLICE_STATION_LATITUDE, screenName),
                    value.location.latitude.toFloat()
                )
                editor.putFloat(
                    buildRoutePoliceKey(ROUTE_POLICE_STATION_LONGITUDE, screenName),
                    value.location.longitude.toFloat()
                )
            } else {
                editor.clear()
            }

            // apply runs inside the lock, but the disk write finishes later.
            editor.apply()
        }
    }

    /**
     * Removes every screen's stored station; clearAll calls it.
     */
    fun clearRoutePoliceStations() {
        synchronized(routePoliceLock) {
            val pref = context.getSharedPreferences(
                ROUTE_POLICE_DATA_NAME,
                MODE_PRIVATE
            )
            pref.edit().clear().apply()
        }
    }

    /**
     * Plain concatenation without a separator. For example, ROUTE_POLICE_STATION_ID with screen
     * "home" gives route_police_station_idhome.
     */
    private fun buildRoutePoliceKey(key: String, screen: String): String =
        key + screen

    /**
     * The string values are the on-disk file and key names. Changing one leaves data already
     * stored under the old name unread.
     */
    companion object {

        /**
         * The user file, shared by most properties; clearAll empties it.
         */
        private const val USER_DATA_SP_NAME = "own_user_data"
        private const val USER_REFERRAL_CODE = "own_user_referral_code"
        private const val USER_PUSH_TOKEN = "own_user_push_token"
        private const val ATTEMPTS_TO_SHOW_ACCESSIBILITY = "attempts_to_show_accessibility"
        private const val DID_HAVE_ACCESSIBILITY_PERMISSIONS = "did_have_accessibility_permissions"
        private const val OWN_USER_CONTACTS_SYNCED = "own_user_contacts_synced"
        private const val OWN_USER_IS_INVITE_TUTORIAL_HIDDEN = "own_user_is_invite_tutorial_hidden"
        private const val APP_LAST_SISTER_ACTIVITY_TIMESTAMP = "app_last_sister_activity_timestamp"
        private const val APP_LAST_DIALER_OPENED_TIMESTAMP = "app_last_dialer_opened_timestamp"
        private const val OWN_USER_USER_ID = "own_user_user_id"
        private const val OWN_USER_DOCUMENT_ID = "own_user_document_id"
        private const val OWN_USER_EMAIL = "own_user_email"
        private const val OWN_USER_NAME = "own_user_name"
        private const val OWN_USER_PICTURE = "own_user_picture"
        private const val OWN_USER_PHONE = "own_user_phone"
        private const val OWN_USER_PASSWORD = "own_user_password"
        private const val OWN_USER_ADDRESS = "own_user_address"
        private const val OWN_USER_COUNTRY_ID = "own_user_country_id"
        private const val OWN_USER_TOKEN = "own_user_token"
        private const val OWN_USER_REFRESH_TOKEN = "own_user_refresh_token"
        private const val OWN_USER_LAST_SERVER_CONTACT_TIMESTAMP =
            "own_user_last_server_contact_timestamp"
        private const val OWN_USER_LAST_SERVER_CONTACT_DB_VERSION =
            "own_user_last_server_contact_db_version"
        private const val OWN_USER_RECOMMENDED_UPDATE = "own_user_recommended_update_cont"
        private const val APP_LAST_WAKEUP = "app_last_wakeup"
        private const val OWN_USER_LAST_LOCATION_LATITUDE = "own_user_last_location_latitude"
        private const val OWN_USER_LAST_LOCATION_LONGITUDE = "own_user_last_location_longitude"
        private const val OWN_USER_LAST_LOCATION_UPDATE_AT = "own_user_last_location_update_at"
        private const val OWN_USER_LAST_LOCATION_RADIUS = "own_user_last_location_radius"
        private const val OWN_USER_LAST_LOCATION_ALTITUDE = "own_user_last_location_altitude"
        private const val OWN_USER_LAST_LOCATION_SPEED = "own_user_last_location_speed"
        private const val OWN_USER_COUNTRY_CODE = "own_user_country_code"
        private const val OWN_USER_COUNTRY_NAME = "own_user_country_name"
        /**
         * Own file, so setReferrer(null) can clear it whole; clearAll leaves it.
         */
        private const val REFERRER_DATA_SP_NAME = "referrer_data"
        private const val REFERRER_URL = "referrer_url"
        private const val REFERRER_CLICK_TIMESTAMP = "referrer_click_timestamp"
        private const val REFERRER_BEGIN_INSTALL_TIMESTAMP = "referrer_begin_install_timestamp"
        private const val REFERRER_INSTANT_EXPERIENCE = "referrer_instant_experience"
        private const val OWN_USER_HAS_SEEN_TUTORIAL = "own_user_has_seen_tutorial"
        private const val OWN_USER_HAS_SHOWN_FIRST_TIME_PROFILE_DIALOG =
            "own_user_has_shown_first_time_profile_dialog"
        private const val OWN_USER_HAS_SHOWN_FIRST_TIME_PLACES_DIALOG =
            "own_user_has_shown_first_time_places_dialog"
        private const val OWN_USER_IS_INSTALLATION_REFERRAL_CODE_NOTIFICATION_REQUIRED =
            "own_user_is_installation_referral_code_notification_required"
        private const val OWN_USER_REFERRAL_LINK = "own_user_referral_link2"
        private const val OWN_USER_IS_HEATMAP_SELECTED = "own_user_is_heatmap_selected"
        private const val OWN_USER_LAST_KNWON_IS_PREMIUM = "own_user_last_known_is_premium"
        private const val OWN_USER_LAST_KNWON_EXPIRATION = "own_user_last_known_expiration"
        /**
         * Device file; holds the device id, salt, splash counter and permission flag.
         */
        private const val DEVICE_DATA_SP_NAME = "device_data"
        private const val DEVICE_SPLASH_COUNTER = "device_splash_counter"
        private const val DEVICE_ID_KEY = "device_id"
        /**
         * Separate file, which clearAll does not touch.
         */
        private const val SERVER_DATA_SP_NAME = "server_data"
        private const val SERVER_URL = "server_url"
        /**
         * Used by getServerUrl when no address is stored; pointAtServer ignores it.
         */
        private const val DEFAULT_SERVER_URL = "https://graphql.api.example/"
        private const val DEVICE_STORED_SALT = "device_stored_salt"
        private const val DEVICE_PERMISSION_ASKED = "device_permission_asked"
        private const val IS_THE_FIRST_OPEN = "is_the_first_open"
        private const val FIREBASE_ID = "own_user_firebase_id"
        private const val APP_USE_CAMERA_X = "app_use_camera_x"

        /**
         * Monitoring file; clearAll empties it.
         */
        private const val MONITORING_DATA_SP_NAME = "monitoring_data"
        private const val MONITORING_OBJECT_ID = "monitoring_object_id"
        private const val MONITORING_OBJECT_TOKEN = "monitoring_object_token"
        private const val MONITORING_OBJECT_DURATION = "monitoring_object_duration"
        private const val MONITORING_OBJECT_ADDRESS = "monitoring_object_address"
        private const val MONITORING_OBJECT_LATITUDE = "monitoring_object_latitude"
        private const val MONITORING_OBJECT_LONGITUDE = "monitoring_object_longitude"
        private const val MONITORING_OBJECT_STARTED = "monitoring_object_started"
        private const val MONITORING_OBJECT_SERVER_CONTACT_IDS =
            "monitoring_object_server_contact_ids"
        private const val MONITORING_OBJECT_CREATED = "monitoring_object_created"
        private const val MONITORING_OBJECT_IS_ALERT = "monitoring_object_is_alert"
        private const val MONITORING_OBJECT_SHARING_URL = "monitoring_object_sharing_url"
        private const val MONITORING_ALARM_REMINDER_RECEIVED_DATE =
            "monitoring_alarm_reminder_received_date"
        private const val MONITORING_ALARM_REMINDER_END_DATE = "monitoring_alarm_reminder_end_date"
        private const val OWN_USER_SILENCED_MONITORING_TOKEN = "own_user_silenced_monitoring_token"

        private const val OWN_USER_ACTIVITY = "own_user_activity"
        private const val ALERT_STATE_DATA_SP_NAME = "alert_state_data"
        private const val OWN_USER_FIREBASE_BLOB = "own_user_firebase_blob"
        private const val OWN_USER_MONITORING_WIDGET_CONTACTS_STATE =
            "own_user_monitoring_widget_contacts_state"
        private const val OWN_USER_MONITORING_WIDGET_IS_ACTIVE =
            "own_user_monitoring_widget_is_active"
        private const val OWN_USER_ACKNOWLEDGED_PURCHASE_PAIRS =
            "own_user_acknowledged_purchase_pairs"
        private const val OWN_USER_REFERRAL_SCORE = "own_user_referral_score"
        private const val OWN_USER_EMERGENCY_ALARM_WIDGET_STATE =
            "own_user_emergency_alarm_widget_state"

        /**
         * Route file, holding per-screen keys built by buildRoutePoliceKey.
         */
        private const val ROUTE_POLICE_DATA_NAME = "route_police_data"
        private const val ROUTE_POLICE_STATION_NAME = "route_police_station_name"
        private const val ROUTE_POLICE_STATION_ID = "route_police_station_id"
        private const val ROUTE_POLICE_STATION_GOOGLE_PLACE_ID =
            "route_police_station_google_place_id"
        private const val ROUTE_POLICE_STATION_LATITUDE = "route_police_station_latitude"
        private const val ROUTE_POLICE_STATION_LONGITUDE = "route_police_station_longitude"

        /**
         * Log tag used when rebuilding monitoring data fails.
         */
        private const val TAG = "SharedPreferencesHelper"
    }

    /**
     * Mutable box for the cached device id. The instance also serves as the lock for every device
     * id read and write.
     */
    class DeviceIdHolder : Placeholder() {
        var deviceId: String? = null
    }

    /**
     * Stored in the user file, so clearAll removes it. Setting null removes the key.
     */
    var refreshToken: String?
        get() = context.getSharedPreferences(USER_DATA_SP_NAME, MODE_PRIVATE)
            .getString(OWN_USER_REFRESH_TOKEN, null)
        set(value) {
            openPreferencesEditor(USER_DATA_SP_NAME)
                .putString(OWN_USER_REFRESH_TOKEN, value)
                .apply()
        }

    /**
     * Each lock guards one topic. Separate objects let, for example, a location write proceed
     * while a purchase read runs. Like all property initialisers, these run during construction,
     * before any method can be called.
     */
    private val firstOpenLock = Object()
    private val accessibilityLock = Object()
    private val locationLock = Object()
    private val monitoringWidgetLock = Object()
    private val routePoliceLock = Object()
    private val purchaseLock = Object()
    private val monitoringLock = Object()

    /**
     * One holder per store instance. Its field starts null, so the first getOrCreateDeviceId reads
     * the file.
     */
    private val deviceIdHolder = DeviceIdHolder()

    /**
     * Returns a new editor on each call. Its changes are invisible to reads and to other editors
     * until apply or commit, so each setter must finish its chain with one of them.
     */
    private fun openPreferencesEditor(preferencesName: String) =
        with(context.getSharedPreferences(
            preferencesName,
            MODE_PRIVATE
        )) {
            edit()
        }

}
