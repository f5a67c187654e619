/*
 * Reads the current monitoring and, on success, sets it on the controller and saves its location
 * to the repository before handing the result to the callback unchanged.
 */
package app.usecase

import app.model2.Monitoring
import app.result.Result
import app.result.SuccessResult

class FetchMonitoringUseCase(private val useCase: GetMonitoringDataUseCase) :
    ((Result<Monitoring>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<Monitoring>) -> Unit) {
        val result = useCase.monitoringController.currentMonitoring
        if (result is SuccessResult) {
            val m = result.value
            useCase.monitoringController.setMonitoring(m)
            useCase.monitoringRepository.saveLocation(m)
        }
        taskCallback(result)
    }
}
