package core.usecase

import app.model2.MonitoringToken
import app.result.Result
import app.usecase.MonitoringStartTask

/**
 * Sends a wake-up push to the phones behind [tokens], so that each starts publishing its position
 * for a while; the outcome goes to the callback.
 */
class SendWakeUpTask(
    private val useCase: MonitoringStartTask,
    private val tokens: List<MonitoringToken>
) : ((Result<Unit>) -> Unit) -> Unit {

    override fun invoke(taskCallback: (Result<Unit>) -> Unit) =
        useCase.monitoringController.sendWakeUp(tokens, taskCallback)
}
