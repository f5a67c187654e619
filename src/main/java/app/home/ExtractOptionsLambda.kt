package app.home

import app.camera.AppVersionHelper
import app.container.DependencyContainer

object ExtractOptionsLambda : Function1<DependencyContainer, AppVersionHelper> {
	/**
	 * Returns the container's settings store, typed here as AppVersionHelper.
	 */
	override fun invoke(c: DependencyContainer) = c.provideSettingsStore()
}
