/*
 * Groups the account, monitoring, alerts, location and helper collaborators for the dashboard, and
 * starts RefreshMonitoringTask with itself as owner.
 */
package app.usecase

import app.model2.Monitoring
import app.result.Result

class LoadDashboardUseCase constructor(
  val userController: app.api.AccountApi,
  val monitoringController: app.api.MonitoringController,
  val serverContactController: app.api.AlertsApi,
  val deterrenceAlarmProvider: app.provider.LocationTracker,
  val emergencyAlarmProvider: app.provider.LocationListener,
  val widgetHelper: e.a.c.util.Monitor,
  val eventHelper: e.a.c.util.EventBus)
  : BaseUseCase2<Monitoring>() {
  /**
   * loadFromServer defaults to true. execute runs RefreshMonitoringTask and hands its Result to
   * callback.
   */
  fun loadDashboard(loadFromServer: Boolean = true, callback: (Result<Monitoring>) -> Unit) {
    // Passing this gives the task every constructor property; loadFromServer is forwarded
    // unchanged.
    execute(
        onResult = callback,
        task = RefreshMonitoringTask(this, loadFromServer))
  }
}
