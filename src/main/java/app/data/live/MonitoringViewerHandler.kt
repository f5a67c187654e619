/*
 * Receives viewer updates for one user id and, holding the repository's state lock, records the
 * active flag and regenerates the online list only when that flag changed.
 */
package app.data.live

import app.model2.UserId
import e.a.c.s.monitoring.MonitoringViewer as MonitoringViewerResult

class MonitoringViewerHandler(
  private val repository: OnlineServerContactsLiveRepository,
  private val state: OnlineServerContactsLiveRepository.ServerContactsState
) : (UserId, MonitoringViewerResult) -> Unit {

  override fun invoke(
    userId: UserId,
    monitoringViewer: MonitoringViewerResult
  ) {
    synchronized(repository.stateHolder) {
      if (state.monitoringEnabledByUserId[userId] != monitoringViewer.isActive) {
        state.monitoringEnabledByUserId[userId] = monitoringViewer.isActive
        repository.regenerateOnlineObjects(state)
      }
    }
  }
}
