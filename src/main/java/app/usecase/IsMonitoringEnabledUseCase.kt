/*
 * Declares a Boolean use case holding the monitoring controller.
 */
package app.usecase

import app.api.MonitoringController

class IsMonitoringEnabledUseCase(
	val monitoringController: MonitoringController
) : BaseUseCase2<Boolean>()
