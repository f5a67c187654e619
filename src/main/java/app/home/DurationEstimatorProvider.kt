/*
 * Factory function for useCase that returns the GetDestinationRouteUseCase from the container's
 * createDestinationRouteUseCase.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.GetDestinationRouteUseCase

internal object DurationEstimatorProvider : (DependencyContainer) -> GetDestinationRouteUseCase {

    override fun invoke(p1: DependencyContainer): GetDestinationRouteUseCase {
        return p1.createDestinationRouteUseCase()
    }

}
