/*
 * Decides whether a deterrence alarm should raise a remote alert. It reads the current monitoring
 * and stores it in the controller and the repository. If a monitoring exists, it marks the alert
 * as changed and reports false. If none exists, or the read fails, it delegates to
 * CreateEmergencyAlertUseCase.createAlert, which calls back with true only when the alert is
 * created.
 */
package app.usecase

import app.domain.Logger2
import app.result.ErrorResult
import app.result.SuccessResult

private const val TAG = "CreateEmergencyAlertForDeterrenceAlarmUseCase"

class DeterrenceAlertCheckTask(
    private val useCase: CreateEmergencyAlertUseCase
) : ((Boolean) -> Unit) -> Unit {

    override fun invoke(taskCallback: (Boolean) -> Unit) {
        when (val result = useCase.monitoringController.currentMonitoring) {
            is SuccessResult -> {
                val loaded = result.value
                // The loaded value is stored in the controller and the repository before the null
                // check, so a null monitoring is stored as well.
                useCase.monitoringController.setMonitoring(loaded)
                useCase.monitoringRepository.saveLocation(loaded)
                if (loaded != null) {
                    useCase.tracker.logDebug(TAG, "Not creating remote alarm, since there is a monitoring")
                    useCase.widgetHelper.onAlertChanged(true)
                    taskCallback(false)
                } else {
                    useCase.tracker.logDebug(TAG, "No remote monitoring, creating remote alarm from deterrence alarm")
                    useCase.createAlert(taskCallback)
                }
            }
            is ErrorResult -> {
                useCase.tracker.logError(
                    Logger2.LogLevel.ALERT_FAILURE,
                    "Couldn't get info on monitorings, attemting alert creation just in case",
                    result.exception,
                    TAG
                )
                // A failed read still leads to an alert attempt, so a real alarm is not skipped
                // because of a lookup error.
                useCase.createAlert(taskCallback)
            }
        }
    }
}
