package app.home

import app.container.DependencyContainer
import app.usecase.MonitoringStatusUseCase

object ExtractMonitoringStatusLambda : Function1<DependencyContainer, MonitoringStatusUseCase> {
	/**
	 * Eight positional dependencies; reordering them is only caught by the compiler where their
	 * types differ.
	 */
	override fun invoke(c: DependencyContainer): MonitoringStatusUseCase = MonitoringStatusUseCase(c.repositoryE, c.repositoryF, c.repositoryG, c.repositoryW, c.createSensorReader(), c.repositoryS, c.authX, c.createProcessorComponentApi()).apply {
	onResponse(c.mainThread)
							onRequest(c.scheduler)
							
	}
}
