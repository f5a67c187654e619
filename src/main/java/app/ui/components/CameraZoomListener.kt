/*
 * Keeps the helper's last zoom level in step with an animated camera move: a finished animation
 * stores the map's current zoom, and a cancelled one stores -1. Each outcome is logged.
 */
package app.ui.components

import com.google.android.gms.maps.GoogleMap
import com.evtadex.sister.component.PoliceStationHelper

class CameraZoomListener(
  val helper:PoliceStationHelper,
  val map:GoogleMap
) : GoogleMap.CancelableCallback {
  override fun onFinish() {
    helper.lastZoom = map.cameraPosition.zoom
    helper.logger.debug("PoliceStationHelper", "police station zoom finish at ${helper.lastZoom}")
    map.cameraPosition.zoom
  }

  override fun onCancel() {
    helper.lastZoom = -1.0f
    helper.logger.debug("PoliceStationHelper", "police station zoom cancelled")
  }
}
