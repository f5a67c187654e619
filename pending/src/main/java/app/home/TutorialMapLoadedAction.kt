package app.home

import e.e.a.d.i.c

class TutorialMapLoadedAction(
    private val presenter: TutorialPresenter,
    private val map: c,
) : () -> Unit {

    override fun invoke() {
        presenter.logger.debug("TutorialPresenter", "onMapLoaded $map")
        // Passes the loaded map to the location tracker after logging it.
        presenter.locationTracker.setMap(map)
    }
}
