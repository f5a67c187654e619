package app.usecase

import com.evtadex.domain.MonitoringHeatMapOption

/**
 * Sets the enabled flag on the monitoring controller first. It then broadcasts a
 * MonitoringHeatMapOption with the same flag, keyed by its simple class name, and completes with
 * Unit.
 */
class SetHeatMapOptionUseCase(private val useCase: SetMonitoringEventUseCase, private val enabled: Boolean): ((Unit) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Unit) -> Unit) {
        useCase.monitoringController.setEnabled(enabled)
        useCase.eventHelper.send(
            MonitoringHeatMapOption::class.java.simpleName,
            MonitoringHeatMapOption(enabled)
        )
        taskCallback.invoke(Unit)
    }
}
