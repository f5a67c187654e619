/*
 * Decides whether a timestamp should open the emergency dialer. A timestamp different from the
 * view's triggers an emergency-number lookup at the view's location, with EmergencyCallLambda
 * receiving the result, and then records the view's timestamp through setUpdatedAt. An equal
 * timestamp is only logged.
 */
package app.home

import app.usecase.GetEmergencyNumberTask
import com.evtadex.sister.presenter.EmergencyAdvertisementPresenter

class OpenDialerOnTimestamp(val presenter: EmergencyAdvertisementPresenter): (Long)-> Unit {

    override fun invoke(timestamp: Long) {
        if(timestamp != presenter.view.timestamp) {
            val geoPoint = presenter.view.location

            val emergencyNumberUseCase = presenter.getCurrentEmergencyNumberCode
            presenter.runUseCase(emergencyNumberUseCase)
            emergencyNumberUseCase.execute(EmergencyCallLambda(presenter), GetEmergencyNumberTask(emergencyNumberUseCase, geoPoint, null))
            val setTimestamp = presenter.setLastDialerOpenedTimestamp
            // The task lambda hands setUpdatedAt's result to the callback it receives.
            setTimestamp.execute(EmergencyDialerCallback(this)) { it(setTimestamp.appController.setUpdatedAt(presenter.view.timestamp)) }
        } else {
            presenter.logger.log("EmergencyAdvertisementPresenter", "Open dialer timestamp $timestamp already seen, not opening dialer")
        }
    }
}
