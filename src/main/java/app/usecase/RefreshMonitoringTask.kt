package app.usecase

import app.model2.Monitoring
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.ReplaceMonitoringLiveRepository

/**
 * Loads the viewer's monitoring from the server and brings the app in line with it: stores it,
 * marks its contacts, re-arms the deterrence and emergency alarms and flips the widget. With
 * [publish] the live repository is told through the bus as well (MonitoringLiveRepository, which
 * sets the value itself, passes false).
 */
class RefreshMonitoringTask(
    private val useCase: LoadDashboardUseCase,
    private val publish: Boolean
) : ((Result<Monitoring>) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Result<Monitoring>) -> Unit) {
        val result = useCase.monitoringController.currentMonitoring
        // No monitoring is a success with a null value: nothing to bring in line.
        if (result is SuccessResult<Monitoring> && (result.value as Monitoring?) != null) {
            val monitoring = result.value
            useCase.monitoringController.setMonitoring(monitoring)
            useCase.serverContactController.incrementMonitoringCounts(monitoring.contactIds)
            useCase.deterrenceAlarmProvider.start(monitoring)
            useCase.emergencyAlarmProvider.onLocation(monitoring)
            useCase.widgetHelper.onAlertChanged(true)
            if (publish) {
                useCase.eventHelper.send(
                    ReplaceMonitoringLiveRepository::class.java.simpleName,
                    ReplaceMonitoringLiveRepository(monitoring)
                )
            }
        }
        taskCallback(result)
    }
}
