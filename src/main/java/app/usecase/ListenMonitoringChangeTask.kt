package app.usecase

import app.model2.MonitoringToken
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import e.a.c.s.monitoring.UserMonitoringFirebaseData
import unnamed.ResultCallback

/**
 * Listener for the owner's state of one watched monitoring. Each update or failure is handed, as a
 * [ResultCallback], to the use case's dispatcher (or the app executor's main thread).
 */
class ListenMonitoringChangeTask internal constructor(
    private val owner: MonitoringAlertFlow,
    @JvmField val onChange: (MonitoringToken, UserMonitoringFirebaseData) -> Unit,
    @JvmField val monitoringId: String,
    @JvmField val onError: (MonitoringToken, Exception) -> Unit
) : (Result<UserMonitoringFirebaseData>) -> Unit {

    override fun invoke(result: Result<UserMonitoringFirebaseData>) {
        val action = when (result) {
            is SuccessResult -> ResultCallback(0, result.value, this)
            is ErrorResult -> ResultCallback(1, result.exception, this)
        }
        (owner.dispatcher ?: owner.mAppExecutor).dispatch(action)
    }
}
