// Host stand-in for Play services' fused location provider (the Play services app is not here):
// answers from Android's LocationManager, whose fixes a run or test sets under Robolectric.
package standins

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * A FusedLocationProviderClient whose last location is the newest last-known fix of the GPS or
 * network provider, or null when there is none.
 */
class FusedLocationStandIn(context: Context) : FusedLocationProviderClient(context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun getLastLocation(): Task<Location> = try {
        Tasks.forResult(
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .mapNotNull { locationManager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
        )
    } catch (e: SecurityException) {
        Tasks.forException(e)
    }
}
