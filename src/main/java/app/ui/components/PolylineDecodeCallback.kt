/*
 * Draws the decoded route to a police station as a pair of thin and fat polylines. An empty decode
 * result is treated as a failure: it is logged and a generic error is shown on the screen.
 * Otherwise both previous polylines are removed first, so only one route is on the map at a time.
 */
package app.ui.components

import app.domain.Logger2
import app.util.showGenericError
import app.extensions.getThinAndFatPolylines
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions
import com.evtadex.sister.R
import com.evtadex.sister.component.PoliceStationHelper

class PolylineDecodeCallback(
  val helper:PoliceStationHelper,
  val encodedPolyline:String
) : (List<LatLng>) -> Unit {
  override fun invoke(decodedPoints:List<LatLng>) {
    if(decodedPoints.isEmpty()) {
      helper.logger.warn(Logger2.LogLevel.SEVERE, "Error decoding polyline '$encodedPolyline'", "PoliceStationHelper")
      helper.screen?.showGenericError()
    } else {
      // The old lines are cleared even when `googleMap` is null, which leaves no route drawn in
      // that case.
      helper.routePolyline?.remove()
      helper.routePolyline = null
      helper.altRoutePolyline?.remove()
      helper.altRoutePolyline = null
      helper.googleMap?.let { map ->
        val polylines = PolylineOptions().getThinAndFatPolylines(decodedPoints, R.color.route_to_police_station_thin, R.color.route_to_police_station_fat)
        val routePolyline = polylines.first
        val routeFatPolyline = polylines.second
        // The fat line is stored as `routePolyline` and the thin line as `altRoutePolyline`, in
        // the reverse of the pair's order. Both then follow the helper's current visibility.
        helper.routePolyline = map.addPolyline(routeFatPolyline)
        helper.altRoutePolyline = map.addPolyline(routePolyline)
        helper.routePolyline?.setVisible(helper.visible)
        helper.altRoutePolyline?.setVisible(helper.visible)
      }
    }
  }
}
