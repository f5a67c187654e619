package app.usecase

import app.model2.UserMonitoring
import app.result.Result

/** Asks the server for the users monitoring me; the result, error included, goes to the callback. */
class GetMonitoredContactsTask(private val useCase: GetMonitoredContactsUseCase) :
    ((Result<List<UserMonitoring>>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<List<UserMonitoring>>) -> Unit) {
        taskCallback(useCase.monitoringController.getUserMonitorings())
    }
}
