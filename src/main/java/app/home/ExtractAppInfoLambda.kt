package app.home

import app.container.DependencyContainer
import app.usecase.AppInfoUseCase

object ExtractAppInfoLambda : Function1<DependencyContainer, AppInfoUseCase> {
	/**
	 * Each invocation delegates to the container; nothing is cached in this object.
	 */
	override fun invoke(c: DependencyContainer) = c.createAppInfoUseCase()
}
