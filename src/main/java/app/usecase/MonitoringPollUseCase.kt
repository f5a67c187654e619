package app.usecase

import app.api.MonitoringController
import java.util.Timer

/**
 * Polls a monitoring's count every 30 s while kept alive ([ScheduleTimerTask] starts and stops
 * the timer, [MonitoringPollTask] polls) and hands each count to the callback.
 */
class MonitoringPollUseCase(val monitoringController: MonitoringController) : BaseUseCase<Int>() {
    val lock = Any()
    var callback: ((Int) -> Unit)? = null
    var phoneNumber: String? = null
    var timer: Timer? = null
}
