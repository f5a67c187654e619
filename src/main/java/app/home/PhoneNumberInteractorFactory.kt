/*
 * Builds a UserSyncUseCase from six container dependencies. It then passes the container's
 * mainThread to onResponse and its scheduler to onRequest.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.UserSyncUseCase

object PhoneNumberInteractorFactory : (DependencyContainer) -> UserSyncUseCase {
    override fun invoke(container: DependencyContainer) = UserSyncUseCase(
        container.getUserRepository(),
        container.getRepositoryAdapter(),
        container.createSessionManager(),
        container.getPreferencesRepository(),
        container.getSyncWorker(),
        container.getDeviceRepository()
    ).apply {
        onResponse(container.mainThread)
        onRequest(container.scheduler)
    }
}
