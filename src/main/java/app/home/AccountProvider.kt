/*
 * Function object that gets an AppStartUseCase2 from the container's createAppStartUseCase method.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.AppStartUseCase2

object AccountProvider : (DependencyContainer) -> AppStartUseCase2 {
    override fun invoke(container: DependencyContainer) = container.createAppStartUseCase()
}
