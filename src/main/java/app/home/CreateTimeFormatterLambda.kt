package app.home

import app.camera.TimeFormatter
import app.container.DependencyContainer
import e.a.c.util.RemoteDataSource

object CreateTimeFormatterLambda : Function1<DependencyContainer, RemoteDataSource> {
	/**
	 * Ignores the container entirely and builds a new TimeFormatter every call.
	 */
	override fun invoke(c: DependencyContainer) = TimeFormatter()
}
