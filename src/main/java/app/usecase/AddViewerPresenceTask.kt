/*
 * Registers the current user as a viewer of a monitoring token when a user id is stored, and logs
 * each outcome. It runs as a task that takes a result callback. The callback gets success when the
 * registration succeeds or when there is no user id. Otherwise it gets an error carrying the
 * controller's exception.
 */
package app.usecase

import app.domain.Logger2.LogLevel
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class AddViewerPresenceTask(
    val useCase: StartMonitoringUseCase,
    val token: String
) : ((Result<Unit>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
        val userId = useCase.sharedPreferencesHelper.userId
        // A null or empty id skips the controller call entirely.
        if (!userId.isNullOrEmpty()) {
            useCase.tracker.log(
                "AddViewerPresenceUseCase",
                "User id available, adding ourselves to the firebase pool of viewers"
            )
            val savedToAPI = useCase.monitoringController.addMonitoringViewer(token)
            when (savedToAPI) {
                is SuccessResult -> {
                    useCase.tracker.log(
                        "AddViewerPresenceUseCase",
                        "Added ourselves to the monitoring pool? ${savedToAPI.value}"
                    )
                    taskCallback(SuccessResult(Unit))
                }
                is ErrorResult -> {
                    val exception = savedToAPI.exception
                    useCase.tracker.logError(
                        LogLevel.ERROR,
                        "Could not add ourselves to the viewer pool of $token",
                        exception,
                        "AddViewerPresenceUseCase"
                    )
                    taskCallback(ErrorResult(exception))
                }
            }
        } else {
            // A missing user id is reported as success rather than failure, so the callback always
            // fires exactly once.
            taskCallback(SuccessResult(Unit))
        }
    }
}
