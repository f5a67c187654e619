package app.camera

import com.evtadex.sister.helper.LifecycleActiveQueue
import app.api.PlacesApi
import app.model2.AutocompletePlace
import app.domain.Logger2
import app.domain.ThreadExecutor
import e.a.c.util.Placeholder
import e.a.c.util.SafeCounter
import com.google.android.gms.location.FusedLocationProviderClient

class PlacesAutocompleteHelper(
    val appExecutor: ThreadExecutor,
    val tracker: Logger2,
    val mapController: PlacesApi,
    val fusedLocationProviderClient: FusedLocationProviderClient
) {

    val throttle = SafeCounter()

    class SearchState : Placeholder() {
        var query: String = ""
        var lastQuery: String = ""
    }
    val state = SearchState()

    /**
     * Search by name
     */
    fun search(
        placeName: String,
        lifecycleActiveQueue: LifecycleActiveQueue,
        onResult: (List<AutocompletePlace>) -> Unit
    ) {
        // Start time shared by every latency log below, so each log measures from when the user
        // typed.
        val requestReceivedTime = System.currentTimeMillis()

        synchronized(state) {
            // Written under the lock because PlacesSearchCallback reads it from a background
            // thread to judge whether older results still fit the latest text.
            state.query = placeName
        }

        // Intercept result to show to the user.
        val showPlacesOnUi: (List<AutocompletePlace>) -> Unit = { places: List<AutocompletePlace> ->
            val receivedResultTime = System.currentTimeMillis()

            tracker.debug("PlacesAutocompleteHelper", "PerfMatters Server returned ${places.size} results for '$placeName' after ${receivedResultTime - requestReceivedTime} ms")
            synchronized(state) {
                // Set before the UI task is queued. Once any result, even a faked empty one, has
                // arrived, lastQuery is non-empty and stale results must pass the prefix check.
                state.lastQuery = placeName
            }
            lifecycleActiveQueue.queueTask {
                val showedResultTime = System.currentTimeMillis()
                tracker.debug("PlacesAutocompleteHelper", "PerfMatters Showing ${places.size} results for '$placeName' after ${showedResultTime - requestReceivedTime} ms")
                onResult(places)
            }
        }

        tracker.debug("PlacesAutocompleteHelper", "PerfMatters User request for '$placeName' at $requestReceivedTime")

        // Handle special cases
        // Too short
        if (placeName.length < 3) {
            tracker.debug("PlacesAutocompleteHelper", "PerfMatters Dropping search '$placeName' because its too short, faking empty results")
            // Still bumps the counter so that requests started for longer, older text no longer
            // match and cannot be shown as current.
            throttle.incrementAndGet()
            showPlacesOnUi(listOf())
            return
        }

        // The counter value after this search's increment. Results are delivered directly only
        // while no later search has bumped it again.
        val requestId = throttle.incrementAndGet()

        if (placeName.isEmpty()) {
            tracker.debug("PlacesAutocompleteHelper", "Empty place search, avoiding API call")
            showPlacesOnUi(listOf())
            return
        }

        tracker.debug("PlacesAutocompleteHelper", "PerfMatters waiting for '$placeName' local throttle…")

        val waitCallback: () -> Unit = {
            tracker.debug("PlacesAutocompleteHelper", "PerfMatters querying server after throttle for '$placeName' at ${System.currentTimeMillis()}…")
            val cb = PlacesSearchCallback(this, placeName, requestId, showPlacesOnUi)
            val getLocationResult = fusedLocationProviderClient.lastLocation
            getLocationResult.addOnCompleteListener(appExecutor.executor,
                LastLocationListener(this, cb))
            getLocationResult.addOnFailureListener(appExecutor.executor,
                LocationFailureListener(this, cb))
        }

        val throttleDelayTime = System.currentTimeMillis()
        appExecutor.executeBackground(SafeRunnable(DelayedDispatch(this, 300L, throttleDelayTime, requestId, waitCallback)))
    }
}
