package app.camera

import app.model2.GeoPoint
import app.domain.Logger2
import com.google.android.gms.tasks.OnFailureListener

/**
 * Onfailure
 */
class LocationFailureListener(
    private val owner: PlacesAutocompleteHelper,
    private val callback: (GeoPoint?) -> Unit
) : OnFailureListener {
    /**
     * Logs the failure, then lets the search continue with a null location.
     */
    override fun onFailure(exception: Exception) {
        owner.tracker.warn(Logger2.LogLevel.LOCATION, "failed getting Last location", "PlacesAutocompleteHelper")
        callback(null)
    }
}
