package app.realtime.tracking

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.model2.GeoPoint
import app.model2.LocationState

/**
 * Hands the device's position updates to subscribers, one per [LocationSource]. Updates run while
 * at least one source is subscribed.
 */
class LocationModule(context: Context) : LocationListener {

    /** Who asked for updates. */
    enum class LocationSource { SERVICE, MAP }

    /** GPS on/off listeners by source, told when the GPS provider is switched. */
    class GpsSubscriptions {
        val gpsStatusCallbacks = HashMap<LocationSource, (Boolean) -> Unit>()
    }

    val subscriptions = GpsSubscriptions()

    /** The last position and whether GPS is on, for the screens that show them. */
    val gpsStatusLiveData = MutableLiveData<LocationState>()

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val subscribers = HashMap<LocationSource, (GeoPoint) -> Unit>()
    private var running = false

    @Synchronized
    internal fun subscribe(source: LocationSource, onLocation: (GeoPoint) -> Unit) {
        subscribers[source] = onLocation
        startUpdates()
    }

    /** Starts the position updates; while they run, another call does nothing. */
    @SuppressLint("MissingPermission")
    @Synchronized
    fun startUpdates() {
        if (running) return
        running = true
        listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { locationManager.allProviders.contains(it) }
            .forEach { locationManager.requestLocationUpdates(it, 5000L, 5f, this, Looper.getMainLooper()) }
    }

    @Synchronized
    fun unsubscribe(source: LocationSource) {
        subscribers.remove(source)
        if (subscribers.isEmpty() && running) {
            locationManager.removeUpdates(this)
            running = false
        }
    }

    override fun onLocationChanged(location: Location) {
        val point = GeoPoint(location.latitude, location.longitude, location.accuracy, location.altitude,
            location.time, location.speed)
        gpsStatusLiveData.postValue(LocationState(point, true))
        synchronized(this) { subscribers.values.toList() }.forEach { it(point) }
    }

    override fun onProviderEnabled(provider: String) = notifyGpsStatus(provider, true)

    override fun onProviderDisabled(provider: String) = notifyGpsStatus(provider, false)

    private fun notifyGpsStatus(provider: String, isEnabled: Boolean) {
        if (provider != LocationManager.GPS_PROVIDER) return
        gpsStatusLiveData.postValue(LocationState(gpsStatusLiveData.value?.lastPosition, isEnabled))
        synchronized(subscriptions) { subscriptions.gpsStatusCallbacks.values.toList() }.forEach { it(isEnabled) }
    }
}
