package app.data.live

import app.model2.MonitoringToken
import app.model2.UserMonitoring

internal class RegenerateMonitoringsAction(
    private val refresh: TrackedUserMonitoringsLiveRepository,
    private val monitoringList: LiveRepositoryState<*>?
) : () -> Unit {
    override fun invoke() {
        val repository = refresh
        @Suppress("UNCHECKED_CAST")
        val monitorings = monitoringList?.data as List<UserMonitoring>? ?: return
        repository.tracker.log(
            "TrackedUserMonitoringsLiveRepository",
            "Regenerating tracked monitorings from $monitorings"
        )
        synchronized(repository.state) {
            // Keyed by normalized token. If two monitorings share a token, the map keeps the last
            // one while the list keeps both.
            val monitoringsByToken = monitorings.associateByTo(HashMap()) {
                MonitoringToken.of(it.token)
            }

            // Both diffs read the old state, so they must run before the state is cleared below.
            val removed = repository.state.monitorings.filterNot {
                monitoringsByToken.containsKey(MonitoringToken.of(it.token))
            }
            val added = monitorings.filterNotTo(mutableListOf()) {
                repository.state.monitoringsByToken.containsKey(MonitoringToken.of(it.token))
            }

            repository.tracker.log(
                "TrackedUserMonitoringsLiveRepository",
                "…dropping ${removed.size}, adding ${added.size}"
            )

            repository.state.monitorings.clear()
            repository.state.monitorings.addAll(monitorings)
            repository.state.monitoringsByToken.clear()
            repository.state.monitoringsByToken.putAll(monitoringsByToken)
            // Dropped tokens stop listening before new ones start, and all of it happens under the
            // state lock.
            repository.stopListeningToMonitorings(repository.state, removed)
            repository.listenToMonitorings(repository.state, added)
            repository.publishState(repository.state)
        }
    }
}
