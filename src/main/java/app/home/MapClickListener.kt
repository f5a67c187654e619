package app.home

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/**
 * A tap on the bare map drops the marker focus and deselects the avatar markers, as a drag of the
 * map does (MapDialogListener).
 */
class MapClickListener(val owner: OnMapReadyAction) : GoogleMap.OnMapClickListener {
    override fun onMapClick(point: LatLng) {
        owner.owner.encircledMarkerHelper.enabled = false
        owner.owner.deselectAllMarkers(owner.owner.markerRegistry)
    }
}
