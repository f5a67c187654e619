/*
 * Stops the emergency alert with a PIN. If stopAlert succeeds with true, monitoring is reset and
 * the deterrence alarm provider is resumed, stopped and paused in that order. A silence event is
 * sent if the alarm was running. A false result becomes a SisterException with
 * STOP_EMERGENCY_ALARM_FAIL, and a failed call passes its exception on.
 */
package app.usecase

import e.a.c.errors.ErrorType
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import com.evtadex.domain.DidSilenceDeterrenceAlarmEvent
import com.evtadex.domain.exception.SisterException

class StopEmergencyAlarmTask(private val useCase: StartMonitoringTask, private val pin: String) : ((Result<Unit>) -> Unit) -> Unit {
	override operator fun invoke(taskCallback: (Result<Unit>) -> Unit) {
		when (val result = useCase.monitoringController.stopAlert(pin)) {
			is SuccessResult -> {
				if (result.value) {
					useCase.monitoringController.resetMonitoring()
					// Read before the provider is touched, so the event reflects the alarm's state
					// before this stop.
					val was = useCase.deterrenceAlarmProvider.isRunning()
					useCase.deterrenceAlarmProvider.resume()
					useCase.deterrenceAlarmProvider.stop()
					useCase.deterrenceAlarmProvider.pause()
					// Only report the silencing when an alarm was actually sounding
					if (was) {
						val event = DidSilenceDeterrenceAlarmEvent()
						useCase.eventHelper.send(DidSilenceDeterrenceAlarmEvent::class.java.simpleName, event)
					}

					taskCallback(SuccessResult(Unit))
				} else {
					taskCallback(
						ErrorResult(
							SisterException(
								ErrorType.STOP_EMERGENCY_ALARM_FAIL,
								"Fail when try to stop emergency alarm"))
					)
				}
			}
			is ErrorResult -> taskCallback(ErrorResult(result.exception))
		}
	}

}
