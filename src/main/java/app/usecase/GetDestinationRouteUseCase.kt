package app.usecase

import app.api.PlacesApi
import app.domain.Cancellable
import app.model2.Destination
import app.model2.DestinationRoute
import app.model2.GeoPoint
import app.result.Result
import com.evtadex.sister.helper.LifecycleActiveQueue

/**
 * Asks [placesApi] for the route from a position to a destination. A new request cancels the one
 * passed in, so only the latest result reaches its callback.
 */
class GetDestinationRouteUseCase(val placesApi: PlacesApi) : BaseUseCase2<DestinationRoute>() {

    /** Results are delivered through [queue], so they wait while the screen is paused. */
    fun attachQueue(queue: LifecycleActiveQueue) = subscribe(queue)

    internal fun fetchDestinationRoute(from: GeoPoint, to: Destination, previous: Cancellable?,
                              onResult: (Result<DestinationRoute>) -> Unit): Cancellable {
        previous?.cancel()
        execute(onResult) { callback -> callback(placesApi.getDestinationRoute(from, to)) }
        return this
    }
}
