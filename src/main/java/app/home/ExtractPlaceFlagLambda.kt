package app.home

import app.container.DependencyContainer
import app.usecase.PlaceFlagFlow

object ExtractPlaceFlagLambda : Function1<DependencyContainer, PlaceFlagFlow> {
	/**
	 * Delegates to the container's factory method every time it is invoked.
	 */
	override fun invoke(c: DependencyContainer) = c.createPlaceFlagFlow()
}
