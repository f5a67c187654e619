/*
 * Applies a newly received monitoring to the home presenter. It stores the monitoring, updates the
 * card and restarts the countdown timer, flushes any held GPS status, and syncs the destination
 * and marker helpers.
 */
package app.home

import app.model2.GeoPoint
import app.model2.Monitoring
import java.util.Timer

class DeviceConnectAction(
  val presenter: HomePresenter,
  val deviceInfo: Monitoring?
) : () -> Unit {
  override fun invoke() {
    presenter.setCurrentMonitoring(deviceInfo)
    presenter.updateMonitorsCard(deviceInfo)
    presenter.cancelCardTimer()
    // The countdown runs only for a non-null monitoring, a non-premium user and an alarm not known
    // to be active, so a null alarm value counts as inactive; otherwise the pending token is
    // cleared.
    if (!presenter.isPremium && deviceInfo != null && presenter.isAlarmActive.value != true) {
      // Runs right away, then once every second
      val timer = Timer()
      timer.schedule(CountdownTask(presenter, deviceInfo), 0L, 1000L)
      presenter.cardTimer = timer
    } else {
      presenter.pendingToken.value = null
    }
    if (presenter.pendingGpsStatus != null) {
      val status = presenter.pendingGpsStatus!!
      presenter.pendingGpsStatus = null
      presenter.publishGpsStatus(status)
    }
    presenter.scheduleMonitoringEndCheck()
    val destinationInfo = deviceInfo?.destination
    if (destinationInfo != null) {
      presenter.destinationPolylineHelper.setDestination(GeoPoint(destinationInfo.latitude, destinationInfo.longitude), destinationInfo.address)
    } else {
      presenter.destinationPolylineHelper.reset()
    }
    presenter.encircledMarkerHelper.apply {
      timeCounter = deviceInfo
      reloadMarker()
    }
    // A monitoring with an end time turns off the marker's full state.
    if (deviceInfo?.endTime != null) {
      presenter.encircledMarkerHelper.isFull = false
    }
  }
}
