/*
 * Shows each avatar stage on an AvatarMapMarker. Both the placeholder preview and the final image
 * are stored on the marker's icon factory, and then a queued task rebuilds the map icon from them.
 */
package app.ui.components

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.evtadex.sister.component.AvatarMapMarker

class AvatarMarkerCallback(private val marker: AvatarMapMarker) : AvatarHelper.AvatarCallback {

    override fun onImageLoaded(avatar: AvatarHelper.AvatarImage) {
        marker.iconFactory.avatar = avatar
        marker.activeQueue.queueTask {
            // Skipped while the map marker has not been created.
            marker.marker?.setIcon(BitmapDescriptorFactory.fromBitmap(marker.iconFactory.createMarkerIcon()))
        }
    }

    override fun onPreviewLoaded(preImage: AvatarHelper.AvatarImage) {
        marker.iconFactory.avatar = preImage
        marker.activeQueue.queueTask {
            marker.marker?.setIcon(BitmapDescriptorFactory.fromBitmap(marker.iconFactory.createMarkerIcon()))
        }
    }

}
