/*
 * Handles a finished create-alert event. On success it logs the emergency advertisement and starts
 * the EmergencyAdvertisementNavigatorImpl activity, passing the current user and the alert time as
 * extras. On error it shows the exception in the presenter's view.
 */
package app.home

import android.content.Intent
import com.evtadex.domain.CreateAlertFinishedEvent
import com.evtadex.sister.navigator.EmergencyAdvertisementNavigatorImpl
import app.domain.Logger2.LogLevel
import app.result.ErrorResult
import app.result.SuccessResult
import app.ui.contract.SearchResultsView

class ShowEmergencyNavigatorAction(private val presenter: HomePresenter, private val alertEvent: CreateAlertFinishedEvent) : () -> Unit {
    override fun invoke() {
        val result = alertEvent.result
        when (result) {
            is SuccessResult -> {
                val alert = result.value
                presenter.logger.track(LogLevel.EMERGENCY_ADVERTISEMENT)
                val activity = presenter.hostActivity
                val hostingLocation = presenter.currentUser
                val alertTime = alertEvent.alertTime
                val intent = Intent(activity, EmergencyAdvertisementNavigatorImpl::class.java)
                // The current user is stored under the arg_location key and the alert time under
                // arg_timestamp.
                intent.putExtra("arg_location", hostingLocation)
                intent.putExtra("arg_timestamp", alertTime)
                activity.startActivity(intent)
            }
            is ErrorResult -> {
                // The presenter's view must be a SearchResultsView at this point, or the cast
                // throws.
                val exception = result.exception
                (presenter.view!! as SearchResultsView).showException(exception)
            }
        }
    }
}
