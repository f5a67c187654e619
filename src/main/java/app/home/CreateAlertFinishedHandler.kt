/*
 * Forwards each CreateAlertFinishedEvent unchanged to the home presenter's onAlertCreated.
 */
package app.home

import com.evtadex.domain.CreateAlertFinishedEvent

class CreateAlertFinishedHandler(private val presenter: HomePresenter) : (CreateAlertFinishedEvent) -> Unit {
    override fun invoke(event: CreateAlertFinishedEvent) {
        presenter.onAlertCreated(event)
    }
}
