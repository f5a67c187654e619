/*
 * Declares a Unit use case holding the monitoring controller.
 */
package app.usecase

import app.api.MonitoringController

class StopMonitoringUseCase(
	val monitoringController: MonitoringController
) : BaseUseCase<Unit>()
