package app.home

import app.util.homeMapZoom
import com.google.android.gms.maps.GoogleMap

class MapCameraIdleListener(private val googleMap: GoogleMap,
                            private val action: OnMapReadyAction) : GoogleMap.OnCameraIdleListener {
    override fun onCameraIdle() {
        // Each call passes the homeMapZoom of the camera position to the action's owner.
        action.owner.onZoomChanged(googleMap.cameraPosition.homeMapZoom)
    }
}
