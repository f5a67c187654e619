package app.data.live

import app.camera.EventBusImpl
import app.data.live.BaseLiveRepository.LoadPhase
import app.domain.Logger2
import app.domain.ThreadExecutor
import e.a.c.errors.ErrorType
import e.a.c.util.EventBus
import app.model2.UserMonitoring
import app.repository.SyncRepository
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.usecase.GetMonitoredContactsTask
import app.usecase.GetMonitoredContactsUseCase
import app.usecase.GetPlacesListUseCase
import app.usecase.GetPlacesUseCase3
import com.evtadex.domain.UserMonitoringAddedEvent
import com.evtadex.domain.UserMonitoringRemovedEvent
import com.evtadex.domain.UserMonitoringStoppedEvent
import com.evtadex.domain.exception.SisterException

class UserMonitoringsLiveRepository(
    appExecutor: ThreadExecutor,
    eventHelper: EventBus,
    private val tracker: Logger2,
    private val getLocalUserMonitoringsUseCase: GetPlacesListUseCase,
    private val getRemoteUserMonitoringsUseCase: GetMonitoredContactsUseCase

) : BaseLiveRepository<List<UserMonitoring>>(appExecutor, eventHelper), SyncRepository {
    /**
     * Read only when a remote fetch fails with NOT_LOGGED.
     */
    var currentMonitoring: UserMonitoring? = null

    /**
     * Adding, removing or stopping a monitoring all lead to the same onFinish() call.
     */
    init {
        (eventHelper as EventBusImpl).registerBackgroundCallback<UserMonitoringRemovedEvent>(
            this,
            UserMonitoringRemovedEvent::class.java.simpleName,
            { event: UserMonitoringRemovedEvent -> onFinish() })
        eventHelper.registerBackgroundCallback<UserMonitoringAddedEvent>(
            this,
            UserMonitoringAddedEvent::class.java.simpleName,
            { event: UserMonitoringAddedEvent -> onFinish() })
        eventHelper.registerBackgroundCallback<UserMonitoringStoppedEvent>(
            this,
            UserMonitoringStoppedEvent::class.java.simpleName,
            { event: UserMonitoringStoppedEvent -> onFinish() })
    }

    override fun fetchLocal() {
        tracker.log("UserMonitoringsLiveRepository", "fetchLocal")

        // Both outcomes advance to FetchingRemote, so a local read failure never blocks the remote
        // fetch. On error the previous data is kept.
        val onFinish: (Result<List<UserMonitoring>>) -> Unit = { result ->
            val nextPhase = LoadPhase.FetchingRemote
            when (result) {
                is SuccessResult -> {
                    setData(result.value)
                    transitionTo(nextPhase)
                }
                is ErrorResult -> {
                    tracker.logError(
                        Logger2.LogLevel.DATA,
                        "Error reading local database!",
                        result.exception,
                        "UserMonitoringsLiveRepository"
                    )
                    onError(result.exception)
                    transitionTo(nextPhase)
                }
            }
        }

        getLocalUserMonitoringsUseCase.execute(
            onFinish, GetPlacesUseCase3(
                getLocalUserMonitoringsUseCase
            )
        )
    }

    override fun fetchRemote() {
        tracker.log("UserMonitoringsLiveRepository", "fetchRemote")

        val onFinish: (Result<List<UserMonitoring>>) -> Unit = { result ->
            val nextPhase = LoadPhase.Full
            when (result) {
                is SuccessResult -> {
                    setData(result.value)
                    transitionTo(nextPhase)
                }
                is ErrorResult -> {
                    val error = result.exception
                    // Being logged out is not reported as an error. Data becomes just
                    // currentMonitoring, or an empty list when that is null, and loading still
                    // completes as Full.
                    if (error is SisterException && error.code == ErrorType.NOT_LOGGED) {
                        // Not logged in: fall back to the current monitoring only
                        val current = currentMonitoring
                        setData(if (current == null) emptyList() else listOf(current))
                        transitionTo(nextPhase)
                    } else {
                        // Any other failure leaves the data as it was and stops in
                        // WaitingForRemoteRetry instead of Full.
                        tracker.logError(
                            Logger2.LogLevel.DATA,
                            "Error fetching user monitorings",
                            result.exception,
                            "UserMonitoringsLiveRepository"
                        )
                        onError(result.exception)
                        updatePhaseIf(LoadPhase.WaitingForRemoteRetry)
                    }
                }
            }
        }

        getRemoteUserMonitoringsUseCase.execute(
            onFinish, GetMonitoredContactsTask(
                getRemoteUserMonitoringsUseCase
            )
        )
    }

    override fun registerEvents() {
        tracker.log("UserMonitoringsLiveRepository", "onRepositoryActive")
        super.registerEvents()
    }

    override fun unregisterEvents() {

        tracker.log("UserMonitoringsLiveRepository", "onRepositoryInactive")
        super.unregisterEvents()
    }

    override fun retryRemoteFetch() {
        tracker.log("UserMonitoringsLiveRepository", "refreshNetworkIfNeeded")
        super.retryRemoteFetch()
    }
}
