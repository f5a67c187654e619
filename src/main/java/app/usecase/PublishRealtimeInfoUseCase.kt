/*
 * Publishes realtime info for a monitoring token, combining the activity type, a location and the
 * device profile. requestLocation and setRealtimeEnabled run executeRequest through the base
 * class's execute. executeRequest either reuses the last known location or records a newer one in
 * locationCache and in preferences, then calls publishLocation. locationCache is the shared state,
 * and every read or write of lastRequest in this class happens while synchronized on it. Turning
 * realtime off while a request is cached runs executeRequest again with that cached request.
 */
package app.usecase

import app.api.AccountApi
import app.api.SettingsApi
import e.a.c.errors.ErrorType
import app.model2.GeoPoint
import app.model2.MonitoringToken
import app.model2.RealtimeInfo
import app.result.ErrorResult
import app.result.Result
import e.a.c.util.Placeholder
import app.storage.LocalDataStore as Preferences
import com.evtadex.domain.exception.SisterException

class PublishRealtimeInfoUseCase(
    val userController: AccountApi,
    val deviceController: SettingsApi,
    val sharedPreferencesHelper: Preferences
) : BaseUseCase2<RealtimeInfo>() {
    /**
     * Pairs a token with an optional location; equality and hash cover both fields, and a null
     * location hashes as 0.
     */
    class RequestValues(val token: MonitoringToken, val location: GeoPoint?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RequestValues) return false

            if (token != other.token) return false
            if (location != other.location) return false

            return true
        }

        override fun hashCode(): Int {
            var result = token.hashCode()
            result = 31 * result + (location?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "RequestValues(token=$token, location=$location)"
        }
    }

    /** Holds the last request to be published. */
    class LocationCache: Placeholder() {
        /**
         * Only written while synchronized on this cache, and both writers in the use case store a
         * non-null location.
         */
        var lastRequest: RequestValues? = null
    }

    /**
     * Copied by publishLocation into the device profile's publishingLocation flag, and changed
     * only through setRealtimeEnabled.
     */
    var realtimeEnabled = false
        private set

    val locationCache: LocationCache = LocationCache()

    /**
     * Records the flag before anything else, so a publish triggered below already reports the new
     * value. Only disabling while a request is cached schedules LastRequestTask, passing null to
     * execute.
     */
    fun setRealtimeEnabled(enabled: Boolean) {
        realtimeEnabled = enabled
        synchronized(locationCache) {
            val request = locationCache.lastRequest
            if (!enabled && request != null) {
                tracker.log(
                    "PublishRealtimeInfoUseCase",
                    "Close Service and send las request"
                )
                execute(null, LastRequestTask(locationCache, this@PublishRealtimeInfoUseCase, enabled))
            }
        }
    }

    /**
     * Wraps the token and location in a RequestValues and runs executeRequest through execute,
     * forwarding the lambda's argument as the result callback.
     */
    fun requestLocation(
        token: MonitoringToken,
        location: GeoPoint?,
        callback: (Result<RealtimeInfo>) -> Unit
    ) {
        execute(callback) {
            executeRequest(
                this@PublishRealtimeInfoUseCase,
                RequestValues(
                    token,
                    location
                ),
                it
            )
        }
    }

    companion object {
        @JvmStatic
        fun executeRequest(
            useCase: PublishRealtimeInfoUseCase,
            request: RequestValues,
            callback: (Result<RealtimeInfo>) -> Unit
        ) {
            // A null location means the request publishes whatever location is known: the cache
            // first, then preferences, and otherwise a NO_KNOWN_LAST_LOCATION error.
            if (request.location == null) {
                val token = request.token
                // Reuse the last known location
                val location: GeoPoint? = synchronized(useCase.locationCache) {
                    val locationRequest: RequestValues? = useCase.locationCache.lastRequest
                    // A cached location is reused through cacheLocation, which raises its
                    // timestamp by one. For example, cached locationUpdateAt 1000 is published and
                    // stored back as 1001, so repeated reuse keeps advancing it.
                    if (locationRequest?.location != null) useCase.cacheLocation(locationRequest)
                    else {
                        // The location is not in the locationCache yet.
                        // Obtain the last location from the app preferences instead
                        useCase.sharedPreferencesHelper.lastLocation
                    }
                }

                if (location != null) {
                    // Publish the last location
                    useCase.publishLocation(token, location, callback)
                } else {
                    // No location at all to publish
                    callback(ErrorResult(SisterException(ErrorType.NO_KNOWN_LAST_LOCATION)))
                }
            } else {
                // Sync access, prepare to make a request
                synchronized(useCase.locationCache) {
                    val locationRequest = useCase.locationCache.lastRequest
                    // Only a strictly newer timestamp replaces the cache, and with no cached
                    // location the baseline is 0. For example, cached 1000 against incoming 1000
                    // is rejected, while 1001 is accepted.
                    if (locationRequest == null || request.location.locationUpdateAt > (locationRequest.location?.locationUpdateAt ?: 0L)) {
                        useCase.locationCache.lastRequest = request
                        // Store the location in preferences so that it is persisted
                        useCase.sharedPreferencesHelper.setLastLocation(request.location)
                        true
                    } else {
                        false
                    }
                }.let {
                    // Publishing runs after the lock on locationCache is released. A rejected
                    // update returns without calling the callback at all.
                    if (it) { // Publish the new location
                        useCase.publishLocation(request.token, request.location, callback)
                    }
                }
            }
        }
    }

    /**
     * Requires a non-null location. Rebuilds it with locationUpdateAt one higher, stores it as
     * lastRequest with the same token, and returns it. Callers that already hold locationCache can
     * call it, because Java monitors are reentrant.
     */
    fun cacheLocation(locationRequest: RequestValues): GeoPoint {
        val newLocation = synchronized(locationCache) {
            val loc = locationRequest.location!!
            val updatedLocation = GeoPoint(
                loc.latitude,
                loc.longitude,
                loc.radius,
                loc.altitude,
                loc.locationUpdateAt + 1,
                loc.speed
            )

            locationCache.lastRequest = RequestValues(locationRequest.token, updatedLocation)

            updatedLocation
        }

        return newLocation
    }

    /**
     * Falls back to UNKNOWN when no activity type is reported. Requires deviceController.profile
     * to be non-null, and sets publishingLocation on the returned profile object before building
     * the info.
     */
    fun publishLocation(
        token: MonitoringToken,
        location: GeoPoint,
        completionBlock: (Result<RealtimeInfo>) -> Unit
    ) {
        // Userinfo to post
        val userInfo = userController.getActivityType() ?: RealtimeInfo.ActivityType.UNKNOWN
        // Device status
        val deviceStatus = deviceController.profile!!.apply {
            publishingLocation = realtimeEnabled
        }
        // Publish status updated in the realtime info
        val realtimeInfo = RealtimeInfo(
            userInfo,
            location,
            deviceStatus,
            true
        )

        // Update the realtime info
        userController.publishRealtimeInfo(token.value, realtimeInfo, completionBlock)
    }
}
