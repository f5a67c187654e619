package app.usecase

import app.model2.TruncatedText
import app.result.Result

/**
 * Forwards the msisdn, the three numbers and an optional friend name to the controller's
 * monitoring feedback call. It returns the controller's Boolean result to the callback unchanged.
 * A null friendName is passed through as null, and there is no check on the number values.
 */
class GetMonitoringStatusUseCase(
    private val useCase: IsMonitoringEnabledUseCase,
    private val msisdn: String,
    private val firstNumber: Int,
    private val secondNumber: Int,
    private val thirdNumber: Int,
    private val friendName: TruncatedText?
) : ((Result<Boolean>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<Boolean>) -> Unit) {
        taskCallback(
            useCase.monitoringController.giveMonitoringFeedback(
                msisdn,
                firstNumber,
                secondNumber,
                thirdNumber,
                friendName
            )
        )
    }
}
