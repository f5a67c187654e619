/*
 * When a zoom animation ends, reads googleMap's camera zoom, logs it and passes it to
 * onZoomChanged. It does nothing without a map.
 */
package app.home

import app.util.homeMapZoom

class MapZoomAnimationEnd(
    private val presenter: HomePresenter
) : () -> Unit {

    override fun invoke() {
        with(presenter) {
            googleMap?.cameraPosition?.let {
                val newMapZoom = it.homeMapZoom
                logger.debug("HomePresenter", "Finished zoom animation, updating at $newMapZoom")
                onZoomChanged(newMapZoom)
            }
        }
    }
}
