package app.home

import app.container.DependencyContainer
import app.usecase.MonitoringLoadTask

object ExtractMonitoringLoadLambda : Function1<DependencyContainer, MonitoringLoadTask> {
	/**
	 * Holds no instance; each call goes to the container's factory method.
	 */
	override fun invoke(c: DependencyContainer) = c.createMonitoringLoadTask()
}
