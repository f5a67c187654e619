package app.usecase

import app.domain.Logger2
import e.a.c.s.monitoring.MonitoringViewer
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class ListenMonitoringCallback internal constructor(
  private val owner: MonitoringUseCase,
  private val onChanged: (Any, Any) -> Any,
  private val userId: String,
  private val monitoringName: String,
  private val onError: (Any, Any) -> Any
) : Function1<Result<MonitoringViewer>, Unit> {

  override operator fun invoke(
    event: Result<MonitoringViewer>
  ) {
    when (event) {
      is SuccessResult -> {
        val value = event.value

        // Results are handed to owner.dispatch rather than invoked on the listener's thread of
        // call.
        owner.dispatch { onChanged(userId, value) }
      }
      is ErrorResult -> {
        val error = event.exception

        // Errors are logged as a warning that names monitoringName. The same userId and exception
        // are then dispatched to onError.
        owner
            .tracker
            .logError(
                Logger2.LogLevel.WARNING,
                msg = "Error listening user monitoring Change($monitoringName)",
                t = error,
                logTag = "ListenMonitoringUpdatesUseCase")

        owner.dispatch { onError(userId, error) }
      }
    }
  }

}
