package app.camera

import android.location.Location
import app.model2.GeoPoint
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class LastLocationListener(
    private val owner: PlacesAutocompleteHelper,
    private val callback: (GeoPoint?) -> Unit
) : OnCompleteListener<Location> {

    override fun onComplete(task: Task<Location>) {

        // A successful task can still carry a null result when no location is cached. That case is
        // treated like a failure.
        if (task.isSuccessful && task.result != null) {
            val location = task.result!!
            owner.tracker.debug("PlacesAutocompleteHelper", "fused last location request $location")
            callback(GeoPoint(location.latitude, location.longitude))
        } else {
            owner.tracker.debug("PlacesAutocompleteHelper", "fused last location request failed!")
            // The search still runs, without a location.
            callback(null)
        }
    }
}
