package app.home

import com.evtadex.sister.presenter.EmergencyAdvertisementPresenter

class OpenDialerOnTimestamp(val presenter: EmergencyAdvertisementPresenter): (Long)-> Unit {

    override fun invoke(timestamp: Long) {
        // A timestamp equal to the one already on the view means this request was handled, so it
        // is only logged.
        if(timestamp != presenter.view.dialerTimestamp) {
            val geoPoint = presenter.view.geoPoint

            val emergencyNumberUseCase = presenter.currentEmergencyNumberCode
            presenter.runUseCase(emergencyNumberUseCase)
            emergencyNumberUseCase.execute(geoPoint, EmergencyCallLambda(presenter))
            presenter.setLastDialerOpenedTimestamp.execute(presenter.view.dialerTimestamp, EmergencyDialerCallback(this))
        } else {
            presenter.logger.log("EmergencyAdvertisementPresenter", "Open dialer timestamp $timestamp already seen, not opening dialer")
        }
    }
}
