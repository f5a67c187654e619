/*
 * Factory function for useCase that returns the container's createMonitoringLoadTask result.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.MonitoringLoadTask

internal object RouteEstimatorProvider : (DependencyContainer) -> MonitoringLoadTask {

    override fun invoke(p1: DependencyContainer): MonitoringLoadTask {
        return p1.createMonitoringLoadTask()
    }

}
