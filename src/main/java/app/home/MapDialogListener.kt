/*
 * Reacts when the map camera starts moving, but only for user gestures: it disables the
 * encircled-marker helper and deselects the markers held in the registry.
 */
package app.home

import com.google.android.gms.maps.GoogleMap

class MapDialogListener(val owner: OnMapReadyAction) : GoogleMap.OnCameraMoveStartedListener {
	override fun onCameraMoveStarted(p0: Int) {
		// Camera moves started by API or developer animations leave marker state untouched.
		if (p0 == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
			owner.owner.encircledMarkerHelper.enabled = false
			owner.owner.deselectAllMarkers(owner.owner.markerRegistry)
		}
	}
}
