package app.home

import app.container.DependencyContainer
import app.usecase.PushStatusUseCase

object ExtractPushStatusLambda : Function1<DependencyContainer, PushStatusUseCase> {
	/**
	 * Wraps repositoryM; mainThread and scheduler hooks are set before it is returned.
	 */
	override fun invoke(c: DependencyContainer): PushStatusUseCase = PushStatusUseCase(c.repositoryM).apply {
	onResponse(c.mainThread)
							onRequest(c.scheduler)
							
	}
}
