/*
 * Builds a LocalAgendaUseCase over the container's agenda repository and sets its executor,
 * post-execution thread and tracker before handing it out.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.LocalAgendaUseCase

object ContactsSyncJobFactory : (DependencyContainer) -> LocalAgendaUseCase {
    override fun invoke(container: DependencyContainer) = LocalAgendaUseCase(container.provideAgendaRepository()).also {
        it.setExecutor(container.provideExecutor())
        it.setPostExecutionThread(container.providePostExecutionThread())
        it.setTracker(container.scheduler)
    }
}
