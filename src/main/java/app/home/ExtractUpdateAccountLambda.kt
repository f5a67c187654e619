package app.home

import app.container.DependencyContainer
import app.usecase.UpdateAccountUseCase

object ExtractUpdateAccountLambda : Function1<DependencyContainer, UpdateAccountUseCase> {
	/**
	 * Holds no instance; each call asks the container's factory method.
	 */
	override fun invoke(c: DependencyContainer) = c.createUpdateAccountUseCase()
}
