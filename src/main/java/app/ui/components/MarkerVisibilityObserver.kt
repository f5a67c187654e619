/*
 * Makes an avatar's map marker and its alert marker visible on every HomeMapZoom change, skipping
 * markers not yet created.
 */
package app.ui.components

import androidx.lifecycle.Observer
import app.homemap.HomeMapZoom
import com.evtadex.sister.component.AvatarMapMarker

class MarkerVisibilityObserver<T>(private val marker: AvatarMapMarker) : Observer<T> {

    override fun onChanged(it: T) {
        it as HomeMapZoom
        marker.marker?.isVisible = true
        marker.alertState.alertMarker?.isVisible = true
    }

}
