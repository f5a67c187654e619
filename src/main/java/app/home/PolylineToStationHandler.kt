/*
 * Handles a request to show a route to a police station by selecting that station's id in the
 * presenter's police station helper.
 */
package app.home

import com.evtadex.sister.ShowPolylineToPoliceStation

class PolylineToStationHandler(private val presenter: HomePresenter) : (ShowPolylineToPoliceStation) -> Unit {
    override fun invoke(p1: ShowPolylineToPoliceStation) {
        val policeStationId = p1.policeStationId
        presenter.policeStationHelper.selectPoliceStation(policeStationId)
    }
}
