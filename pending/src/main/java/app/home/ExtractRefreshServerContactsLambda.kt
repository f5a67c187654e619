package app.home

import app.container.DependencyContainer
import app.usecase.RefreshServerContactsUseCase

object ExtractRefreshServerContactsLambda : Function1<DependencyContainer, RefreshServerContactsUseCase> {
	/**
	 * Takes the same repositoryG as ServerContactsUseCase plus repositoryM; mainThread and
	 * scheduler are attached before return.
	 */
	override fun invoke(c: DependencyContainer): RefreshServerContactsUseCase = RefreshServerContactsUseCase(c.repositoryG, c.createProcessorComponentApi(), c.repositoryM).apply {
	setCancelHelper(c.mainThread)
							setDispatcher(c.scheduler)
							
	}
}
