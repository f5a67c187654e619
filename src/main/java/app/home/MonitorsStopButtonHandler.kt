package app.home

import com.evtadex.sister.HomeMonitorsStopButtonEvent

class MonitorsStopButtonHandler(private val presenter: HomePresenter) : (HomeMonitorsStopButtonEvent) -> Unit {
    override fun invoke(event: HomeMonitorsStopButtonEvent) {
        // The event's content is ignored; each press posts a fresh DefaultStateAction (the stop card).
        presenter.cardContent.value = DefaultStateAction()
    }
}
