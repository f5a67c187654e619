/*
 * Handles the police station chosen for a route, and ignores a null result.
 */
package app.ui.components

import app.model2.PoliceStation
import app.model2.PoliceStationId
import app.usecase.SetMapIdTask
import com.evtadex.sister.component.PoliceStationHelper

class RouteResultHandler(
  val tag:String,
  val helper:PoliceStationHelper
) : (PoliceStation?)->Unit {
  override fun invoke(ps:PoliceStation?) {
    ps?.let { p ->
      val markerCache = helper.markerCache
      // The marker lookup and everything that follows run under the cache's lock. A station that
      // already has a marker is selected. Otherwise the drawn route is cleared and a
      // `SetMapIdTask` carrying the tag is run.
      synchronized(markerCache) {
        if (markerCache.markers[PoliceStationId.of(p.id)] != null) {
          helper.selectPoliceStation(p.id)
        } else {
          helper.routePolyline?.remove()
          helper.routePolyline = null
          helper.altRoutePolyline?.remove()
          helper.altRoutePolyline = null
          helper.locationTracker.execute({}, SetMapIdTask(helper.locationTracker, tag))
        }
      }
    }
  }
}
