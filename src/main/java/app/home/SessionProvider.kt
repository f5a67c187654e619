/*
 * Function object that gets an AppStateUseCase from the container's createAppStateUseCase method.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.AppStateUseCase

object SessionProvider : (DependencyContainer) -> AppStateUseCase {
    override fun invoke(container: DependencyContainer) = container.createAppStateUseCase()
}
