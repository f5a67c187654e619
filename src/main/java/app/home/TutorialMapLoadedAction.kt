/*
 * When invoked, it logs the map and attaches it to the presenter's location tracker. The map is
 * fixed at construction.
 */
package app.home

import com.google.android.gms.maps.GoogleMap

class TutorialMapLoadedAction(
    private val presenter: TutorialPresenter,
    private val map: GoogleMap,
) : () -> Unit {

    override fun invoke() {
        presenter.logger.debug("TutorialPresenter", "onMapLoaded $map")
        presenter.locationTracker.attachMap(map)
    }
}
