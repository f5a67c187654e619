/*
 * Callback for adding a viewer's presence: whatever the result, it logs the viewer, stores the
 * viewer's token in the home state and refreshes the live monitorings repository.
 */
package app.home

import app.model2.MonitoringToken
import app.data.live.UserMonitoringsLiveRepository
import app.result.Result

class ViewerPresenceCallback(
    private val viewerId: String,
    private val owner: LoggedStateChangeHandler,
    flag: Boolean
) : (Result<Unit>) -> Unit {
    override fun invoke(it: Result<Unit>) {
        owner.presenter.logger.log("HomePresenter", "Added viewer presence for ${MonitoringToken.describe(viewerId)}")
        // The lock on the state object keeps other holders of that lock from seeing a half-updated
        // token set.
        owner.presenter.homeState.also { state: HomeState ->
            synchronized(state) {
                state.viewerTokens.add(MonitoringToken.of(viewerId))
            }
        }

        (owner.presenter.connectivityMonitor.liveData.value as UserMonitoringsLiveRepository).refresh()
    }
}
