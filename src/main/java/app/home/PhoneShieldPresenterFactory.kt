/*
 * Builds a GetServerContactsTask from the container's contacts repository, user repository,
 * contacts data source and settings repository, then sets its executor, post-execution thread and
 * tracker. PhoneShieldFragment runs contact removal through it.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.GetServerContactsTask

object PhoneShieldPresenterFactory : (DependencyContainer) -> GetServerContactsTask {
    override fun invoke(container: DependencyContainer): GetServerContactsTask {
        return GetServerContactsTask(
            container.provideContactsRepository(),
            container.provideUserRepository(),
            container.provideContactsDataSource(),
            container.provideSettingsRepository()
        ).also {
            it.setExecutor(container.provideExecutor())
            it.setPostExecutionThread(container.providePostExecutionThread())
            it.setTracker(container.scheduler)
        }
    }
}
