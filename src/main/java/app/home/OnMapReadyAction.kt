/*
 * Runs once a GoogleMap is loaded and wires it into the HomePresenter. It stores the map, installs
 * the camera, marker, click and move-start listeners, and gives the map to each drawing helper. It
 * also replays police-station work that was saved while no map existed, then refreshes markers and
 * padding.
 */
package app.home

import app.util.homeMapZoom
import app.homemap.HomeMapZoom
import app.model2.PoliceStationId
import com.google.android.gms.maps.GoogleMap

class OnMapReadyAction(val owner: HomePresenter, val googleMap: GoogleMap, private val mapPaddingLeft: Int, private val mapPaddingTop: Int): ()-> Unit {

    override fun invoke() {
        val loadedMap = googleMap
        with(owner) {
            logger.log("HomePresenter", "onMapLoaded $loadedMap")

            this.googleMap = loadedMap

            loadedMap.setOnCameraIdleListener(
                MapCameraIdleListener(
                    loadedMap, this@OnMapReadyAction
                )
            )

            loadedMap.setOnMarkerClickListener(
                MarkerClickListener(
                    loadedMap, this@OnMapReadyAction
                )
            )

            loadedMap.setOnMapClickListener(
                MapClickListener(this@OnMapReadyAction)
            )

            loadedMap.setOnCameraMoveStartedListener(
                MapDialogListener(this@OnMapReadyAction)
            )

            encircledMarkerHelper.attachMap(loadedMap)

            policeStationHelper.apply {
                googleMap = loadedMap

                // The two constructor padding values are stored on the helper as pendingCount and
                // pendingFlag.
                pendingCount = mapPaddingLeft
                pendingFlag = mapPaddingTop
                pendingGeoPoint?.let {
                    // Cleared before the call, so this saved point is applied once and not
                    // replayed on a later map load.
                    pendingGeoPoint = null
                    onGeoPointChanged(it)
                }
                pendingPoliceStationId?.let {
                    // The saved raw id goes through PoliceStationId.of, and selectPoliceStation
                    // receives its value.
                    val policeStationId = PoliceStationId.of(it).value
                    pendingPoliceStationId = null
                    selectPoliceStation(policeStationId)
                }
            }

            destinationPolylineHelper.apply {
                map = loadedMap
                updateRoute()
            }

            mapHelper.apply {
                map = loadedMap
                // The overlay is redrawn only when the helper reports itself enabled.
                if(isEnabled()) {
                    updateOverlay(points)
                }
            }

            // Skipped when viewModelOrNull returns null; zoomState is nullable too, so the zoom is
            // published only when both exist.
            mapViewModel.viewModelOrNull()?.apply {
                zoomState?.setValue(HomeMapZoom(loadedMap.cameraPosition.homeMapZoom))
            }

            updateMapMarkers(monitoringList)

            mapViewModel.viewModelOrNull()?.lastLocation?.setValue(loadedMap)

            updateMapPadding()
        }
    }
}
