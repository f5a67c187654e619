/*
 * Starts an emergency through the monitoring controller. On success it logs the alert, starts the
 * wake-up pinger, turns the alarm shortcut on, sets the widget to the tap-to-stop state and
 * reports true. On an ErrorResult it only logs an alert failure.
 */
package app.usecase

import app.domain.Logger2
import app.api.MonitoringController
import app.model2.EmergencyState
import app.repository.MonitoringRepository
import app.result.ErrorResult
import app.result.SuccessResult
import e.a.c.util.Monitor
import e.a.c.util.Starter
import e.a.c.util.StateListener

private const val TAG = "CreateEmergencyAlertForDeterrenceAlarmUseCase"

class CreateEmergencyAlertUseCase(
    val monitoringController: MonitoringController,
    val appShortcutHelper: StateListener,
    val widgetHelper: Monitor,
    val wakeUpsPingHelper: Starter,
    val monitoringRepository: MonitoringRepository
) : BaseUseCase<Boolean>() {

    fun createAlert(taskCallback: (Boolean) -> Unit) {
        when (val result = monitoringController.startEmergency(null)) {
            is SuccessResult -> {
                tracker.logInfo(TAG, "Created emergency alert from deterrance alarm")
                wakeUpsPingHelper.start()
                appShortcutHelper.updateAlarmShortcut(true)
                widgetHelper.setEmergencyWidgetState(EmergencyState.TAP_TO_STOP)
                widgetHelper.onAlertChanged(true)
                // Only the success branch calls taskCallback, so after a failed startEmergency the
                // caller is never called back.
                taskCallback(true)
            }
            is ErrorResult -> tracker.logError(
                Logger2.LogLevel.ALERT_FAILURE,
                "Failed to create alert from deterrence alarm",
                result.exception,
                TAG
            )
        }
    }
}
