/*
 * Combines the user monitoring list from UserMonitoringsLiveRepository with per-token data pushed
 * by MonitoringAlertFlow, and publishes the merged, filtered list as live data. While the
 * repository is registered, each change of the monitoring list is dispatched to the executor as a
 * RegenerateMonitoringsAction. listenToMonitorings and stopListeningToMonitorings open and close
 * per-token listeners, whose callbacks lock stateHolder, write into MonitoringState and call
 * publishState. fetchLocal and fetchRemote load nothing and only step the load phase.
 */
package app.data.live

import app.cache.model.TrackedUserMonitoring
import app.model2.MonitoringToken
import app.model2.RealtimeInfo
import app.model2.UserMonitoring
import app.usecase.CombineResultsLambda
import app.usecase.MonitoringAlertFlow
import app.domain.Logger2
import app.domain.Logger2.LogLevel
import app.domain.ThreadExecutor
import e.a.c.s.monitoring.Cancellable
import e.a.c.s.monitoring.UserMonitoringFirebaseData
import e.a.c.util.EventBus
import e.a.c.util.Placeholder
import androidx.lifecycle.Observer

class TrackedUserMonitoringsLiveRepository(
    appExecutor: ThreadExecutor,
    eventHelper: EventBus,
    internal val tracker: Logger2,
    private val listenMonitoringUpdatesUseCase: MonitoringAlertFlow, // The provider for firebase updates: both in runtime data and in isActive detection.
    private val userMonitoringsLiveRepository: UserMonitoringsLiveRepository
) :
    BaseLiveRepository<List<TrackedUserMonitoring>>(appExecutor, eventHelper) {

    private companion object {
        private const val TAG = "TrackedUserMonitoringsLiveRepository"
    }

    /**
     * LiveData calls this on the main thread, and it only dispatches the new state to the
     * executor, so the regeneration work runs there instead.
     */
    private val monitoringsObserver = object : Observer<LiveRepositoryState<List<UserMonitoring>>> {
        override fun onChanged(t: LiveRepositoryState<List<UserMonitoring>>?) {
            appExecutor.dispatch(
                RegenerateMonitoringsAction(
                    this@TrackedUserMonitoringsLiveRepository,
                    t
                )
            )
        }
    }
    // Tracked monitorings with their listener registrations and latest firebase/realtime data
    internal val state = MonitoringState()

    /**
     * Per-token bookkeeping: monitorings keeps list order for publishing, and monitoringsByToken
     * decides which incoming updates are still wanted. The other maps hold listener handles and
     * the latest pushed data.
     */
    class MonitoringState : Placeholder() {
        val monitorings: MutableList<UserMonitoring> =
            ArrayList(5)
        val monitoringsByToken: MutableMap<MonitoringToken, UserMonitoring> =
            HashMap(5)
        val listenerRegistrations: MutableMap<MonitoringToken, Cancellable> =
            HashMap(5)
        val firebaseDataByToken: MutableMap<MonitoringToken, UserMonitoringFirebaseData> =
            HashMap(5)
        val realtimeInfoByToken: MutableMap<MonitoringToken, RealtimeInfo> =
            HashMap(5)
    }

    /**
     * Builds one TrackedUserMonitoring per monitoring in list order, using null for data not yet
     * received, then drops entries whose firebase data says inactive; missing firebase data counts
     * as active. Example: three monitorings, one reported inactive and one with no data yet,
     * publish two. Takes no lock itself; the callbacks call it while holding stateHolder.
     */
    fun publishState(state: MonitoringState) {
        val mapped: List<TrackedUserMonitoring> = state.monitorings.map {
            TrackedUserMonitoring(
                it,
                state.firebaseDataByToken[MonitoringToken.of(it.token)],
                state.realtimeInfoByToken[MonitoringToken.of(it.token)]
            )
        }
        val filtered = mapped.filter { it.firebase?.isActive ?: true }
        if (mapped.size != filtered.size) {
            tracker.debug(
                TAG,
                "Dropping some user monitorings which firebase is telling us are inactive"
            )
        }
        setData(filtered)
    }

    /**
     * No data is read here because the list arrives through monitoringsObserver, so both fetch
     * steps only advance the phase.
     */
    override fun fetchLocal() {
        tracker.debug(TAG, "fetchLocal")
        transitionTo(BaseLiveRepository.LoadPhase.FetchingRemote)
    }

    override fun fetchRemote() {
        tracker.debug(TAG, "fetchRemote")
        transitionTo(BaseLiveRepository.LoadPhase.Full)
    }

    override fun registerEvents() {
        super.registerEvents()
        tracker.debug(TAG, "onRepositoryActive")
        // observeForever has no lifecycle owner, so this observer stays attached until
        // unregisterEvents removes it.
        userMonitoringsLiveRepository.liveData.observeForever(monitoringsObserver)
    }

    override fun unregisterEvents() {
        super.unregisterEvents()
        tracker.debug(TAG, "onRepositoryInactive")
        userMonitoringsLiveRepository.liveData.removeObserver(monitoringsObserver)
    }

    override fun retryRemoteFetch() {
        tracker.debug(TAG, "refreshNetworkIfNeeded")
        super.retryRemoteFetch()
    }

    /**
     * Starts one listener per monitoring. Each registration handle arrives later through onResult
     * and is stored by token, so stopListeningToMonitorings can cancel it.
     */
    fun listenToMonitorings(state: MonitoringState, monitorings: List<UserMonitoring>) {
        monitorings.forEach { monitoring ->
            val token = monitoring.token
            val onSuccess = { tokenObj: MonitoringToken, data: UserMonitoringFirebaseData ->
                val token = tokenObj.value
                synchronized(stateHolder) {
                    // Updates for a token no longer in monitoringsByToken are only logged, which
                    // drops data that arrives after the monitoring stopped being tracked.
                    if (state.monitoringsByToken.containsKey(MonitoringToken.of(token))) {
                        state.firebaseDataByToken[MonitoringToken.of(token)] = data
                        publishState(state)
                    } else {
                        tracker.debug(
                            TAG,
                            "Ignoring untracked ${MonitoringToken.describe(token)} for $data"
                        )
                    }
                }
            }

            val onRealtimeUpdate = { tokenObj: MonitoringToken, data: RealtimeInfo ->
                val token = tokenObj.value
                synchronized(stateHolder) {
                    // Same tracking check as the firebase callback, applied to realtime data.
                    if (state.monitoringsByToken.containsKey(MonitoringToken.of(token))) {
                        state.realtimeInfoByToken[MonitoringToken.of(token)] = data
                        publishState(state)
                    } else {
                        tracker.debug(
                            TAG,
                            "Ignoring untracked ${MonitoringToken.describe(token)} for $data"
                        )
                    }
                }
            }
            // Failures are only logged; the token's stored data and registration are left as they
            // are.
            val onFailure = { tokenObj: MonitoringToken, exception: Exception ->
                val token = tokenObj.value
                tracker.log(
                    LogLevel.ERROR,
                    "Failure listening to ${MonitoringToken.describe(token)}",
                    exception, TAG
                )
            }

            val onResult = { t: Cancellable ->
                synchronized(stateHolder) {
                    state.listenerRegistrations[MonitoringToken.of(monitoring.token)] =
                        t
                }
                Unit
            }

            listenMonitoringUpdatesUseCase.execute(
                callback = onResult,
                action = CombineResultsLambda(
                    listenMonitoringUpdatesUseCase,
                    token,
                    onSuccess,
                    onRealtimeUpdate = onRealtimeUpdate,
                    onFailure = onFailure
                )
            )
        }
    }

    /**
     * Cancels and forgets each token's listener and drops its cached data. It leaves monitorings
     * and monitoringsByToken unchanged and takes no lock of its own.
     */
    fun stopListeningToMonitorings(state: MonitoringState, monitorings: List<UserMonitoring>) {
        monitorings.forEach { monitoring ->
            val token = monitoring.token
            val registration = state.listenerRegistrations[MonitoringToken.of(token)]
            // A token whose registration handle has not arrived through onResult yet has nothing
            // to cancel here.
            registration?.also {
                it.remove()
                state.listenerRegistrations.remove(MonitoringToken.of(token))
            }
            state.firebaseDataByToken.remove(MonitoringToken.of(token))
            state.realtimeInfoByToken.remove(MonitoringToken.of(token))
        }
    }
}
