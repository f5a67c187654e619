/*
 * When a new location arrives, it publishes it for the current monitoring if one exists. It then
 * stores it as the current user location and puts a map update task under slot 2 of the lifecycle
 * queue.
 */
package app.home

import app.model2.GeoPoint
import app.model2.MonitoringToken

internal class LocationSelectedHandler(
    val presenter: HomePresenter
) : (GeoPoint) -> Unit {
    override fun invoke(location: GeoPoint) {
        val monitoring = presenter.monitoringData
        monitoring?.apply {
            presenter.publishRealtimeInfoUseCase.requestLocation(MonitoringToken(token), location,
                PublishRealtimeInfoCallback(monitoring, presenter, location))
        }
        presenter.currentUser = location
        presenter.lifecycleQueue.putSlotTask(
            2, LocationUpdateAction(
                this,
                location
            )
        )
    }
}
