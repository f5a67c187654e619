package app.home

import app.container.DependencyContainer
import app.camera.SharingHelper

object ExtractLocationLambda : Function1<DependencyContainer, SharingHelper> {
	/**
	 * Returns whatever createLocalCache yields, typed for callers as SharingHelper.
	 */
	override fun invoke(c: DependencyContainer) = c.createLocalCache()
}
