package app.home

import app.container.DependencyContainer
import app.usecase.StartMonitoringUseCase

object ExtractStartMonitoringLambda : Function1<DependencyContainer, StartMonitoringUseCase> {
	/**
	 * Needs repositoryE and repositoryM only; thread hooks are attached before returning.
	 */
	override fun invoke(c: DependencyContainer): StartMonitoringUseCase = StartMonitoringUseCase(c.repositoryE, c.repositoryM).apply {
	onResponse(c.mainThread)
							onRequest(c.scheduler)
							
	}
}
