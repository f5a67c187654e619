package app.home

import app.container.DependencyContainer
import app.usecase.MonitoringFlow

object ExtractMonitoringFlowLambda : Function1<DependencyContainer, MonitoringFlow> {
	/**
	 * Wraps repositoryE; mainThread and scheduler hooks are set before it is returned.
	 */
	override fun invoke(c: DependencyContainer): MonitoringFlow = MonitoringFlow(c.repositoryE).apply {
	onResponse(c.mainThread)
							onRequest(c.scheduler)
							
	}
}
