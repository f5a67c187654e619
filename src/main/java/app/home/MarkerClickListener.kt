/*
 * Decides what a tap on a map marker does by checking the marker's snippet first and then the type
 * of its tag. A marker with a snippet is treated as a police station: its distance from the
 * current user is refreshed, and the click returns false so the map's default handling still runs.
 * The user's own encircled marker either opens the minutes screen when monitoring has an end time
 * or toggles its address view. Destination and avatar markers open the destination screen or focus
 * that user's monitoring, and every path except the snippet one returns true.
 */
package app.home

import android.os.Bundle
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.evtadex.sister.component.AvatarMapMarker
import app.homemap.HomeMapZoom
import app.model2.PoliceStation
import app.model2.PreciseSeconds
import app.ui.components.EncircledMapMarker
import app.ui.fragment.MonitoringDestinationFragment
import app.ui.screen.DialogHost
import com.google.maps.android.SphericalUtil
import app.extensions.newMinutesFragment
import app.util.showFragment
import app.extensions.toLatLng

class MarkerClickListener(
		val listener: GoogleMap,
		val owner: OnMapReadyAction
) : GoogleMap.OnMarkerClickListener {
	override fun onMarkerClick(p0: Marker): Boolean {
		if (p0.snippet != null) {
			owner.owner.currentUser?.let { userLocation ->
				val police = p0.tag as PoliceStation
				// The distance is in metres, computed on the sphere between the user's position
				// and the marker, and it is only refreshed when currentUser is non-null.
				police.distance = SphericalUtil.computeDistanceBetween(userLocation.toLatLng(), p0.position)
				p0.tag = police
			}
			owner.owner.encircledMarkerHelper.enabled = false
			owner.owner.deselectAllMarkers(owner.owner.markerRegistry)
			// Returning false lets GoogleMap apply its default click behaviour, centring on the
			// marker and showing its info window.
			return false
		} else if (p0.tag is EncircledMapMarker.MarkerTag) {
			// isAlarmActive must hold a value; while the alarm is on, the click is consumed and ignored.
			if (owner.owner.isAlarmActive.value!!) {
				return true
			}
			// The remaining time is converted from milliseconds to seconds, so 90500 becomes 90.5;
			// if remainingMillis is null, the fragment receives null.
			if (owner.owner.monitoringData?.endTime != null) {
				owner.owner.encircledMarkerHelper.isFull = false
				(owner.owner.host!! as DialogHost).showFragment(newMinutesFragment(false, owner.owner.monitoringData?.remainingMillis?.let { PreciseSeconds(it.toLong() / 1000.0) }), "back_stack_monitoring_flow")
			} else {
				// If the view model or its zoom state is missing, the zoom is null, which is not
				// CLOSE and so takes the branch that hides the address.
				val currentZoom = owner.owner.mapViewModel.viewModelOrNull()?.zoomState?.value?.let { HomeMapZoom.levelFor(it.value) }
				if (currentZoom == HomeMapZoom.ZoomLevel.CLOSE) {
					owner.owner.encircledMarkerHelper.isFull = !owner.owner.encircledMarkerHelper.isFull
					owner.owner.logger.debug("HomePresenter", "Toggled marker showing address to ${owner.owner.encircledMarkerHelper.isFull}")
				} else {
					owner.owner.encircledMarkerHelper.isFull = false
					owner.owner.logger.debug("HomePresenter", "Ignored my marker interaction, camera zoom too far away")
				}
			}
			return true
		} else if (p0.tag is DestinationTag) {
			(owner.owner.host!! as DialogHost).showFragment(MonitoringDestinationFragment().apply {
				arguments = Bundle().apply {
					putBoolean("arg_is_showing_back_arrow", false)
				}
			}, "back_stack_monitoring_flow")
			return true
		} else if (p0.tag is AvatarMapMarker.AvatarMapMarkerTag) {
			owner.owner.focusUserMonitoring((p0.tag as AvatarMapMarker.AvatarMapMarkerTag).key)
			return true
		}
		// Tags of any other type still consume the click, so the map's default handling is
		// suppressed.
		return true
	}
}
