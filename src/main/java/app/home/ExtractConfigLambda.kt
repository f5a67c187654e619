package app.home

import app.container.DependencyContainer
import e.a.c.util.StateListener

object ExtractConfigLambda : Function1<DependencyContainer, StateListener> {
	/**
	 * Exposes the container's repositoryC under the StateListener type, without constructing
	 * anything.
	 */
	override fun invoke(c: DependencyContainer) = c.repositoryC
}
