/*
 * Factory function that builds a GetMonitoringDataUseCase from the container's repository and auth
 * objects. Before returning it, it sets the use case to deliver responses on mainThread and run
 * requests on the scheduler.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.GetMonitoringDataUseCase

internal object MonitorFetchProvider : (DependencyContainer) -> GetMonitoringDataUseCase {

    override fun invoke(p1: DependencyContainer): GetMonitoringDataUseCase {
        return GetMonitoringDataUseCase(p1.getRepositoryE(), p1.getAuthX()).apply {
            onResponse(p1.mainThread)
            onRequest(p1.scheduler)
        }
    }

}
