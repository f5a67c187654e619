package app.home

import app.container.DependencyContainer
import app.usecase.GetSettingsUseCase

object ExtractGetSettingsLambda : Function1<DependencyContainer, GetSettingsUseCase> {
	/**
	 * Every call goes to the container's factory; nothing is stored here.
	 */
	override fun invoke(c: DependencyContainer) = c.createGetSettingsUseCase()
}
