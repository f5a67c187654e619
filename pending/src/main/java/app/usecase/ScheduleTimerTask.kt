/*
 * Under service.lock, stores the callback and token on the service. With keepAlive, it replaces
 * any existing timer with one that runs MonitoringPollTask at once and then every 30 seconds.
 * Otherwise it cancels the timer, stops polling and clears the callback.
 */
package app.usecase

import java.util.Timer

internal class ScheduleTimerTask(
	private val service: MonitoringPollUseCase,
	private val token: String,
	private val keepAlive: Boolean,
) : ((Int) -> Unit) -> Unit {
	override fun invoke(taskCallback: (Int) -> Unit) {
		synchronized(service.lock) {
			service.callback = taskCallback
			service.phoneNumber = token
			if (keepAlive) {
				with(service) {
					timer?.cancel()
					timer?.purge()
					timer = null
					val newTimer = Timer()
					timer = newTimer
					newTimer.schedule(MonitoringPollTask(this), 0L, 30000L)
				}
				return
			}
			with(service) {
				timer?.cancel()
				timer?.purge()
				timer = null
				monitoringController.stopPolling()
				callback = null
			}
		}
	}
}
