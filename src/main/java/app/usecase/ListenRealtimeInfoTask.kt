package app.usecase

import app.model2.MonitoringToken
import app.model2.RealtimeInfo
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import unnamed.ResultCallbackTwo

/**
 * Listener for the live info of one watched monitoring. Each update or failure is handed, as a
 * [ResultCallbackTwo], to the use case's dispatcher (or the app executor's main thread).
 */
class ListenRealtimeInfoTask internal constructor(
    private val owner: MonitoringAlertFlow,
    @JvmField val onChange: (MonitoringToken, RealtimeInfo) -> Unit,
    @JvmField val monitoringId: String,
    @JvmField val onError: (MonitoringToken, Exception) -> Unit
) : (Result<RealtimeInfo>) -> Unit {

    override fun invoke(result: Result<RealtimeInfo>) {
        val action = when (result) {
            is SuccessResult -> ResultCallbackTwo(0, result.value, this)
            is ErrorResult -> ResultCallbackTwo(1, result.exception, this)
        }
        (owner.dispatcher ?: owner.mAppExecutor).dispatch(action)
    }
}
