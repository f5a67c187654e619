package app.home

import app.container.DependencyContainer
import app.usecase.ServiceWatchUseCase

object ExtractServiceWatchLambda : Function1<DependencyContainer, ServiceWatchUseCase> {
	/**
	 * Constructed here, and its mainThread and scheduler hooks are set before returning.
	 */
	override fun invoke(c: DependencyContainer): ServiceWatchUseCase = ServiceWatchUseCase(c.repositoryA, c.createLocationStore(), c.repositoryF).apply {
	onResponse(c.mainThread)
							onRequest(c.scheduler)
							
	}
}
