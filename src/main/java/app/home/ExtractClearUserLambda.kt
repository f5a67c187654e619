package app.home

import app.container.DependencyContainer
import app.usecase.ClearUserUseCase

object ExtractClearUserLambda : Function1<DependencyContainer, ClearUserUseCase> {
	/**
	 * Every call asks the container's factory; this object stores nothing.
	 */
	override fun invoke(c: DependencyContainer) = c.createClearUserUseCase()
}
