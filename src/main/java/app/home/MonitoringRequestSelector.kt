/*
 * Maps a DependencyContainer to a MonitoringLoadTask through createMonitoringLoadTask; the
 * duration presenter uses it to build its request use case.
 */
package app.home

import app.container.DependencyContainer
import app.usecase.MonitoringLoadTask

object MonitoringRequestSelector : (DependencyContainer) -> MonitoringLoadTask {
    override fun invoke(p1: DependencyContainer): MonitoringLoadTask {
        return p1.createMonitoringLoadTask()
    }
}
