package app.home

import app.container.DependencyContainer
import app.usecase.CreateAlertUseCase

object ExtractCreateAlertLambda : Function1<DependencyContainer, CreateAlertUseCase> {
	/**
	 * No instance is kept; each invocation asks the container to create one.
	 */
	override fun invoke(c: DependencyContainer) = c.createCreateAlertUseCase()
}
