package app.home

import app.container.DependencyContainer
import app.usecase.SyncMonitoringUseCase

object ExtractSyncMonitoringLambda : Function1<DependencyContainer, SyncMonitoringUseCase> {
	/**
	 * Nine positional dependencies, adding repositoryD and repositoryR to
	 * MonitoringStatusUseCase's set; thread hooks attached before return.
	 */
	override fun invoke(c: DependencyContainer): SyncMonitoringUseCase = SyncMonitoringUseCase(c.repositoryE, c.repositoryG, c.repositoryW, c.repositoryD, c.createSensorReader(), c.repositoryS, c.repositoryR, c.authX, c.createProcessorComponentApi()).apply {
	onResponse(c.mainThread)
							onRequest(c.scheduler)
							
	}
}
