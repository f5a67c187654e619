package app.home

import app.container.DependencyContainer
import app.usecase.LoadDashboardUseCase

object ExtractLoadDashboardLambda : (DependencyContainer) -> LoadDashboardUseCase {
    /**
     * Holds no instance itself; every call goes through the container's factory.
     */
    override fun invoke(container: DependencyContainer) = container.createLoadDashboardUseCase()
}
