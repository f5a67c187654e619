/*
 * Receives each monitoring Result from a viewer subscription and routes it to onChanged or
 * onError. Either way, the stored user ID is wrapped with UserId.of, and the call runs on the
 * owner's dispatcher or, when that is null, on its app executor.
 */
package app.usecase

import app.domain.Logger2
import app.model2.UserId
import e.a.c.s.monitoring.MonitoringViewer
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class ListenMonitoringCallback internal constructor(
  private val owner: MonitoringUseCase,
  @JvmField val onChanged: (UserId, MonitoringViewer) -> Unit,
  @JvmField val userId: String,
  private val monitoringName: String,
  @JvmField val onError: (UserId, Exception) -> Unit
) : Function1<Result<MonitoringViewer>, Unit> {

  override operator fun invoke(
    event: Result<MonitoringViewer>
  ) {
    when (event) {
      is SuccessResult -> {
        val value = event.value

        // Results are handed to the owner's dispatcher rather than invoked on the listener's thread of
        // call.
        (owner.dispatcher ?: owner.mAppExecutor).dispatch { onChanged(UserId.of(userId), value) }
      }
      is ErrorResult -> {
        val error = event.exception

        // Failures are logged at WARNING, with monitoringName in the message, before onError is
        // dispatched. The logging runs synchronously inside invoke, not on the dispatcher.
        owner
            .tracker
            .logError(
                Logger2.LogLevel.WARNING,
                "Error listening user monitoring Change($monitoringName)",
                error,
                "ListenMonitoringUpdatesUseCase")

        (owner.dispatcher ?: owner.mAppExecutor).dispatch { onError(UserId.of(userId), error) }
      }
    }
  }

}
