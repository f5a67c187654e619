package app.camera

import app.model2.AutocompletePlace
import app.model2.GeoPoint
import app.result.ErrorResult
import app.result.SuccessResult
import app.domain.Logger2

class PlacesSearchCallback(
    private val owner: PlacesAutocompleteHelper,
    private val query: String,
    private val requestId: Int,
    private val callback: (List<AutocompletePlace>) -> Unit
) : (GeoPoint?) -> Unit {

    override fun invoke(location: GeoPoint?) {
        // autocomplete runs here on the listener's thread. location may be null when no last
        // location was available.
        val listQueryResult = owner.mapController.autocomplete(location, query)
        when (listQueryResult) {
            is SuccessResult -> {
                val places = listQueryResult.value

                // No newer search has started since this one, so the results are current.
                if (owner.throttle.matchesCount(requestId)) {
                    callback(places)
                } else {
                    // History check
                    if (places.isNotEmpty()) {
                        var isContinuation = true
                        synchronized(owner.state) {
                            // Keep the results if none were delivered yet,
                            // or if the latest query still starts with ours.
                            isContinuation =
                                owner.state.lastQuery.isEmpty() || query.commonPrefixWith(owner.state.query).length == query.length
                        }
                        if (isContinuation) {
                            owner.tracker.debug("PlacesAutocompleteHelper", "PerfMatters found common prefix with non empty results for '$query'")
                            callback(places)
                        } else {
                            owner.tracker.debug("PlacesAutocompleteHelper", "PerfMatters Dropping ${places.size} results for '$query' due to new call")
                        }
                    } else {
                        // Stale empty results are never delivered.
                        owner.tracker.debug("PlacesAutocompleteHelper", "PerfMatters Dropping empty results for '$query'")
                    }
                }
            }
            is ErrorResult -> {
                // Errors are only logged. onResult is not called for this request.
                owner.tracker.error(Logger2.LogLevel.PLACES, "PerfMatters Error when tray to get places list", listQueryResult.exception, "PlacesAutocompleteHelper")
            }
        }
        return
    }
}
