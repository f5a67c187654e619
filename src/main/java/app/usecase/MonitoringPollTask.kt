package app.usecase

import java.util.TimerTask

/**
 * One poll of [MonitoringPollUseCase]: fetches the count for its token and hands it on.
 */
class MonitoringPollTask(private val service: MonitoringPollUseCase) : TimerTask() {
    override fun run() {
        val token = synchronized(service.lock) { service.phoneNumber } ?: return
        service.monitoringController.fetchViewerCount(token) { count ->
            synchronized(service.lock) { service.callback }?.invoke(count)
        }
    }
}
