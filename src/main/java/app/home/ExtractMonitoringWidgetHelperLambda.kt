package app.home

import app.camera.MonitoringWidgetHelper
import app.container.DependencyContainer

object ExtractMonitoringWidgetHelperLambda : Function1<DependencyContainer, MonitoringWidgetHelper> {
	/**
	 * Reads a container property instead of invoking a create method.
	 */
	override fun invoke(c: DependencyContainer) = c.monitoringWidgetHelper
}
