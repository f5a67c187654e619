package app.usecase

import app.model2.Monitoring
import com.evtadex.domain.exception.SisterException

/**
 * Reads the monitoring stored on this device for MonitoringLiveRepository's local phase: null
 * when none is stored (MonitoringController.monitoring throws then).
 */
class GetMonitoringTask(private val useCase: MonitoringStatusFlow) : ((Monitoring?) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Monitoring?) -> Unit) {
        val monitoring = try {
            useCase.monitoringController.monitoring
        } catch (e: SisterException) {
            null
        }
        taskCallback(monitoring)
    }
}
