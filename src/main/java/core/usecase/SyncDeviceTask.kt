package core.usecase

import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.usecase.SyncDeviceUseCase

/**
 * Reads this device's hardware description through the device controller; only success or the
 * failure reaches the callback.
 */
class SyncDeviceTask(private val useCase: SyncDeviceUseCase) : ((Result<Unit>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
        useCase.deviceController.loadDeviceName { result ->
            when (result) {
                is SuccessResult -> taskCallback(SuccessResult(Unit))
                is ErrorResult -> taskCallback(ErrorResult(result.exception))
            }
        }
    }
}
