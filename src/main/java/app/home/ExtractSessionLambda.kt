package app.home

import app.container.DependencyContainer
import app.realtime.tracking.LocationModule

object ExtractSessionLambda : (DependencyContainer) -> LocationModule {
    /**
     * Reads the container's locationHelper property rather than calling a factory method.
     */
    override fun invoke(container: DependencyContainer) = container.locationHelper
}
