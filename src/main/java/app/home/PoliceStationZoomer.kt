/*
 * Zooms the map to fit the user's location and every cached police station after the
 * nearby-stations menu is touched. The encircled marker helper is switched off for the zoom. If
 * the zoom can't start, the earlier setting is restored and a generic error is shown.
 */
package app.home

import android.content.res.Resources
import app.image.bitmap.ResourceHelper
import app.ui.components.CameraZoomListener
import app.util.getScreenWidthPixels
import app.util.showGenericError
import app.extensions.toLatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.evtadex.domain.DidTouchNearbyPoliceStationsMenuEvent
import com.evtadex.sister.R

class PoliceStationZoomer(private val presenter: HomePresenter) : Function1<DidTouchNearbyPoliceStationsMenuEvent, Unit> {
    override fun invoke(event: DidTouchNearbyPoliceStationsMenuEvent) {
        val helper = presenter.policeStationHelper
        val currentLocation = presenter.currentUser
        var zoomed = false
        // Disabled while zooming; the previous state comes back if the zoom can't start.
        val wasEnabled = presenter.encircledMarkerHelper.enabled
        presenter.encircledMarkerHelper.enabled = false
        with(helper) {
            // The station points are copied while markerCache is locked, so the bounds are built
            // from a stable list.
            val locations = synchronized(markerCache) {
                markerCache.stations.map {
                    it.location.toLatLng()
                }
            }
            val map = googleMap
            // A missing map, no stations or no known location each skip the zoom, and the case is
            // only logged.
            if (map == null || locations.isEmpty() || currentLocation == null) {
                logger.log("PoliceStationHelper", "Not zooming police stations: $map, $locations, $currentLocation")
            } else {
                val latLngBounds = with(LatLngBounds.Builder()) {
                    include(currentLocation.toLatLng())
                    locations.forEach(::include)
                    setMarkersVisible(true)
                    build()
                }
                // A positive pendingCount or pendingFlag overrides the screen width or height in
                // pixels. Zero or less falls back to the display size.
                val width = if (pendingCount > 0) pendingCount else getScreenWidthPixels()
                val height = if (pendingFlag > 0) pendingFlag else Resources.getSystem().displayMetrics.heightPixels
                val update = CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, ResourceHelper.getDimensionPixelSize(R.dimen.margin_default))
                // The listener gets the animation callbacks for this helper and map.
                val cb = CameraZoomListener(helper, map)
                map.animateCamera(update, cb)
                zoomed = true
            }
        }
        if (!zoomed) {
            presenter.encircledMarkerHelper.enabled = wasEnabled
            presenter.view?.showGenericError()
        }
    }
}
