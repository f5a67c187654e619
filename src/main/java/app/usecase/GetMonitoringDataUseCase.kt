/*
 * Declares a use case yielding a Monitoring, holding the monitoring controller and repository.
 */
package app.usecase

import app.api.MonitoringController
import app.model2.Monitoring
import app.repository.MonitoringRepository

class GetMonitoringDataUseCase(
	val monitoringController: MonitoringController,
	val monitoringRepository: MonitoringRepository
) : BaseUseCase2<Monitoring>()
