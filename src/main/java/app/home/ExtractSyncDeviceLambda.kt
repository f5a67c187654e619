package app.home

import app.container.DependencyContainer
import app.usecase.SyncDeviceUseCase

object ExtractSyncDeviceLambda : Function1<DependencyContainer, SyncDeviceUseCase> {
	/**
	 * Constructor order is repositoryE, repositoryM, repositoryB; callers receive it already wired
	 * to threads.
	 */
	override fun invoke(c: DependencyContainer): SyncDeviceUseCase = SyncDeviceUseCase(c.repositoryE, c.repositoryM, c.repositoryB).apply {
	onResponse(c.mainThread)
							onRequest(c.scheduler)
							
	}
}
