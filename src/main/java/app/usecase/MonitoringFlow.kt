/*
 * Holds the monitoring controller that GetSimsTask reads the widget state from.
 */
package app.usecase

import app.model2.MonitoringWidgetState

class MonitoringFlow constructor(val monitoringController: app.api.MonitoringController)
  : BaseUseCase<MonitoringWidgetState>()
