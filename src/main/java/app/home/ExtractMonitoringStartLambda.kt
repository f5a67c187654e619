package app.home

import app.container.DependencyContainer
import app.usecase.MonitoringStartTask

object ExtractMonitoringStartLambda : Function1<DependencyContainer, MonitoringStartTask> {
	/**
	 * Only repositoryE is needed; mainThread and scheduler are attached before returning.
	 */
	override fun invoke(c: DependencyContainer): MonitoringStartTask = MonitoringStartTask(c.repositoryE).apply {
	onResponse(c.mainThread)
							onRequest(c.scheduler)
							
	}
}
