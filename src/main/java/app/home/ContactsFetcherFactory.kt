/*
 * Builds a ServerContactsTask from four container-provided repositories and sources. It then sets
 * the executor, post-execution thread and tracker before returning, so callers get a configured
 * task.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.ServerContactsTask

object ContactsFetcherFactory : (DependencyContainer) -> ServerContactsTask {
    override fun invoke(container: DependencyContainer) = ServerContactsTask(
        container.provideContactsRepository(),
        container.provideContactsDataSource(),
        container.provideUserRepository(),
        container.provideSettingsRepository()
    ).also {
        it.setExecutor(container.provideExecutor())
        it.setPostExecutionThread(container.providePostExecutionThread())
        it.setTracker(container.scheduler)
    }
}
