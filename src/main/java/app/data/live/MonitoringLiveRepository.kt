/*
 * Loads monitoring data through the base phase machine: the local use case result is published,
 * then the remote dashboard use case runs, and its result moves the repository to Full or to
 * WaitingForRemoteRetry. Event callbacks let other components trigger a refetch or replace the
 * value directly.
 */
package app.data.live

import app.model2.Monitoring
import app.repository.MonitoringRepository
import app.result.ErrorResult
import app.result.SuccessResult
import app.usecase.GetMonitoringTask
import app.usecase.LoadDashboardUseCase
import app.usecase.MonitoringStatusFlow
import app.usecase.RefreshMonitoringTask
import com.evtadex.domain.ReplaceMonitoringLiveRepository
import com.evtadex.domain.UserMonitoringStoppedEvent
import com.evtadex.domain.exception.SisterException
import app.domain.Logger2
import app.domain.ThreadExecutor
import e.a.c.errors.ErrorType
import e.a.c.util.EventBus

class MonitoringLiveRepository(
  appExecutor: ThreadExecutor,
  eventHelper: EventBus,
  private val tracker: Logger2,
  private val getLocalMonitoringUseCase: MonitoringStatusFlow,
  private val getRemoteMonitoringUseCase: LoadDashboardUseCase
) : BaseLiveRepository<Monitoring>(appExecutor, eventHelper), MonitoringRepository {
  /**
   * Registered at construction, not in registerEvents; UserMonitoringStoppedEvent runs onFinish,
   * which acts only in phase Full.
   */
  init {
    eventHelper.registerBackgroundCallback(this, UserMonitoringStoppedEvent::class.java.simpleName) { event: UserMonitoringStoppedEvent ->
      onFinish()
    }

    eventHelper.registerBackgroundCallback(this, ReplaceMonitoringLiveRepository::class.java.simpleName) { event: ReplaceMonitoringLiveRepository ->
      saveLocation(event.repository)
    }
  }

  override fun saveLocation(monitoring: Monitoring?) {
    tracker.debug("MonitoringLiveRepository", "Replacing value with $monitoring")
    // Replaces the data directly without changing the phase.
    setData(monitoring)
  }

  override fun fetchLocal() {
    tracker.debug("MonitoringLiveRepository", "fetchLocal")

    getLocalMonitoringUseCase.execute(
      { result ->
        tracker.debug("MonitoringLiveRepository", "fetchLocal $result")
        setData(result)
        // Every local result, null included, is published and then followed by a remote fetch.
        transitionTo(LoadPhase.FetchingRemote)
      },
      GetMonitoringTask(getLocalMonitoringUseCase)
    )
  }

  override fun fetchRemote() {
    tracker.debug("MonitoringLiveRepository", "fetchRemote")

    getRemoteMonitoringUseCase.execute(
      { result ->
        when (result) {
          is SuccessResult -> {
            val data = result.value
            tracker.debug("MonitoringLiveRepository", "fetchRemote $data")
            setData(data)
            transitionTo(LoadPhase.Full)
          }

          is ErrorResult -> {
            val ex = result.exception
            // Not being logged in counts as a loaded empty value: data becomes null and the phase
            // Full, with no error recorded.
            if (ex is SisterException && ex.code == ErrorType.NOT_LOGGED) {
              setData(null)
              transitionTo(LoadPhase.Full)

            } else {
              tracker.e(Logger2.Category.MONITORING, "Error fetching monitoring", ex, "MonitoringLiveRepository")
              onError(ex)
              // The phase is set unconditionally and no fetch starts here; the retry happens on
              // the next registerEvents or retryRemoteFetch call.
              updatePhaseIf(LoadPhase.WaitingForRemoteRetry)
            }
          }
        }
      },
      RefreshMonitoringTask(getRemoteMonitoringUseCase, false)
    )
  }

  override fun registerEvents() {
    tracker.debug("MonitoringLiveRepository", "onActive")
    super.registerEvents()
  }

  override fun unregisterEvents() {
    tracker.debug("MonitoringLiveRepository", "onInactive")
    super.unregisterEvents()
  }

  override fun retryRemoteFetch() {
    tracker.debug("MonitoringLiveRepository", "refreshNetworkIfNeeded")
    super.retryRemoteFetch()
  }
}
