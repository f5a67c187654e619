package app.usecase

import app.model2.UserMonitoring
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

/**
 * Reads the pending user monitorings and unwraps their value. Any exception from the call or from
 * reading value becomes an ErrorResult, so the callback is always called once.
 */
class GetPlacesUseCase3(private val useCase: GetPlacesListUseCase) :
    ((Result<List<UserMonitoring>>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<List<UserMonitoring>>) -> Unit) {
        taskCallback(try {
            SuccessResult(useCase.monitoringController.getPendingUserMonitorings().value)
        } catch (e: Exception) {
            ErrorResult<List<UserMonitoring>>(e)
        })
    }
}
