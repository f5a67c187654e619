package app.home

import app.container.DependencyContainer
import app.usecase.ServerContactsUseCase

object ExtractServerContactsLambda : Function1<DependencyContainer, ServerContactsUseCase> {
	/**
	 * Receives mainThread via onResponse and scheduler via onRequest before being returned.
	 */
	override fun invoke(c: DependencyContainer): ServerContactsUseCase = ServerContactsUseCase(c.repositoryG, c.createProcessorComponentApi()).apply {
	onResponse(c.mainThread)
							onRequest(c.scheduler)
							
	}
}
