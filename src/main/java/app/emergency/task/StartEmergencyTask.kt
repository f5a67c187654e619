/*
 * Creates an emergency alert when a logged-in user's remote monitoring has an end time already in
 * the past. It checks login state, then loads the dashboard, and creates an alert only when the
 * loaded monitoring has a non-null endTime earlier than now. Every other outcome is logged and
 * ends the task. Each branch calls notifyResult once its work is done, including after alert
 * creation succeeds or fails, so resultCallback fires on every path. tracker is used on the first
 * line, so it must be assigned before execute runs.
 */
package app.emergency.task

import com.evtadex.domain.exception.SisterException
import app.domain.Logger2
import e.a.c.errors.ErrorType
import app.model2.EmergencyAlert as Alert
import app.result.ErrorResult
import app.result.SuccessResult
import app.usecase.CreateAlertUseCase
import app.usecase.LoadDashboardUseCase
import app.usecase.PlaceFlagFlow

class StartEmergencyTask(
    private val createEmergencyAlertUseCase: CreateAlertUseCase,
   private val checkIfIsLoggedUseCase: PlaceFlagFlow,
    private val getRemoteMonitoringUseCase: LoadDashboardUseCase
) : EmergencyTask() {

    override fun execute() {
        tracker.track("StartEmergencyTask", "started")

        checkIfIsLoggedUseCase.observeCurrent { isLogged ->
            if(isLogged) {
                tracker.track("StartEmergencyTask", "is logged")

                getRemoteMonitoringUseCase.loadDashboard { result ->

                    when (result) {
                        is SuccessResult -> {
                            val monitoring = result.value

                            if (monitoring != null) {
                                val endTime = monitoring.endTime

                                // endTime is compared with System.currentTimeMillis, so an endTime
                                // of 1000 against a clock of 2000 creates an alert, while 3000, or
                                // null, skips it.
                                if (endTime != null && endTime < System.currentTimeMillis()) {
                                    tracker.track("StartEmergencyTask", "create alert")

                                    // notifyResult waits for this callback, so completion is
                                    // reported only after creation succeeds or fails.
                                    createEmergencyAlertUseCase.createAlert(null) { event ->
                                        when (val alertResult = event.result) {
                                            is SuccessResult -> {
                                                val alert : Alert = alertResult.value
                                                tracker.track("StartEmergencyTask", "Emergency alert created success")
                                            }
                                            is ErrorResult -> {
                                                val e = alertResult.exception
                                                // A failed creation is logged at level E and not
                                                // retried.
                                                tracker.logException(Logger2.Level.E, "Fail when try to create emergency from task", e, "StartEmergencyTask")
                                            }
                                        }

                                        notifyResult()
                                    }
                                } else {
                                    tracker.track("StartEmergencyTask", "The endtime is null or ")
                                    notifyResult()
                                }
                            } else {
                                // A successful load with a null value means no monitoring exists,
                                // so the task only logs at debug level.
                                tracker.log(
                                    Logger2.Level.D,
                                    "Backend says there is no remote monitoring, and we don't have local deterrence alarms either so\u2026",
                                    "StartEmergencyTask"
                                )
                                notifyResult()
                            }
                        }
                        is ErrorResult -> {
                            val e = result.exception
                            tracker.logException(Logger2.Level.E, "Fail when try to get monitoring", e, "StartEmergencyTask")
                            notifyResult()
                        }
                    }
                }
            } else {
                tracker.track("StartEmergencyTask", "is not logged")
                // The SisterException is built only to be logged, not thrown.
                tracker.logException(Logger2.Level.E, "Tray to create emergency from task but the user is not logged", SisterException(ErrorType.NOT_LOGGED), "StartEmergencyTask")
                notifyResult()
            }
        }
    }
}
