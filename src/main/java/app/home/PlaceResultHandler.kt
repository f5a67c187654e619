/*
 * Applies a loaded monitoring to the home presenter, then publishes any held GPS status and
 * schedules the end check. On failure the interface is redrawn from the last stored monitoring and
 * the error is shown.
 */
package app.home

import app.model2.Monitoring
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.contract.SearchResultsView

class PlaceResultHandler(val owner: HomePresenter) : (Result<Monitoring>) -> Unit {
  override fun invoke(response: Result<Monitoring>) {
    when (response) {
      is SuccessResult -> {
        val monitoring = response.value
        owner.monitoringData = monitoring
        owner.updateMonitoringInterfaceState(monitoring)
        // The held status is cleared before publishing, so it is sent only once.
        if (owner.pendingGpsStatus != null) {
          val status = owner.pendingGpsStatus!!
          owner.pendingGpsStatus = null
          owner.publishGpsStatus(status)
        }
        owner.scheduleMonitoringEndCheck()
      }
      is ErrorResult -> {
        val e = response.exception
        owner.updateMonitoringInterfaceState(owner.monitoringData)
        (owner.view!! as SearchResultsView).showException(e)
      }
    }
  }
}
