package app.home

import app.container.DependencyContainer
import app.usecase.PublishRealtimeInfoUseCase

object ExtractPublishRealtimeInfoLambda : Function1<DependencyContainer, PublishRealtimeInfoUseCase> {
	/**
	 * Reads a container property, unlike neighbours that call a create method.
	 */
	override fun invoke(c: DependencyContainer) = c.publishRealtimeInfoUseCase
}
