package app.home

import app.container.DependencyContainer
import app.usecase.GetMonitoringStatusUseCase2

object ExtractGetMonitoringStatusLambda : (DependencyContainer) -> GetMonitoringStatusUseCase2 {
    /**
     * Stateless singleton; each call delegates to the container's factory method.
     */
    override fun invoke(container: DependencyContainer) = container.createGetMonitoringStatusUseCase2()
}
