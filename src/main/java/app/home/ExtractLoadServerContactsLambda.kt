package app.home

import app.container.DependencyContainer
import app.usecase.LoadServerContactsUseCase

object ExtractLoadServerContactsLambda : (DependencyContainer) -> LoadServerContactsUseCase {
    /**
     * Asks the container's factory method for the use case on every invocation.
     */
    override fun invoke(container: DependencyContainer) = container.createLoadServerContactsUseCase()
}
