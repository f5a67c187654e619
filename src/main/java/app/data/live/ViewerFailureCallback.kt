/*
 * Logs a failure from a viewer listener along with the viewer's user id and the state's monitoring
 * token, read at failure time; a null token prints as "null". The callback does not change state.
 */
package app.data.live

import app.domain.Logger2.LogLevel
import app.model2.MonitoringToken
import app.model2.UserId

class ViewerFailureCallback(
    private val repository: OnlineServerContactsLiveRepository,
    private val state: OnlineServerContactsLiveRepository.ServerContactsState
) : (UserId, Exception) -> Unit {
    override fun invoke(userId: UserId, exception: Exception) {
        repository.tracker.log(
            LogLevel.ERROR,
            "Failure listening to ${state.monitoringToken?.let { MonitoringToken.of(it) }}" +
                " viewer ${UserId.describe(userId.value)}",
            exception,
            "OnlineServerContactsLiveRepository"
        )
    }
}
