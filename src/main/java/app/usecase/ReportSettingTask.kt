/*
 * Sends the device's monitoring viewer record with the given enabled flag and timestamp. It first
 * resolves a MonitoringUuid: from the stored push token when that is non-empty, otherwise by
 * looking it up for deviceId. A failed lookup goes straight to the callback as an ErrorResult. On
 * success it builds a MonitoringViewer from the uuid, device token, locale, local device id and
 * current time.
 */
package app.usecase

import app.model2.MonitoringUuid
import e.a.c.s.monitoring.MonitoringViewer
import app.model2.monitoringUuid
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class ReportSettingTask(private val useCase: SyncDeviceUseCase, private val enabled: Boolean, private val timestamp: Long, private val deviceId: String) : ((Result<Unit>) -> Unit) -> Unit {
	override operator fun invoke(taskCallback: (Result<Unit>) -> Unit) {
		val uuidString = useCase.sharedPreferencesHelper.pushToken
		// The stored token is used when present, otherwise it is fetched for the device
		val monitoringUuid: Result<MonitoringUuid> = if (uuidString != null && uuidString.isNotEmpty()) {
			SuccessResult(uuidString.monitoringUuid())
		} else {
			try {
				// Exceptions thrown by findUuid or by reading its value become an ErrorResult
				// rather than escaping the task.
				SuccessResult(useCase.monitoringController.findUuid(deviceId).value)
			} catch (e: Exception) {
				ErrorResult(e)
			}
		}
		when (monitoringUuid) {
			is SuccessResult -> {
				val uuid = monitoringUuid.value.value
				val token = useCase.deviceController.token
				val locale = useCase.deviceController.locale
				val id = useCase.sharedPreferencesHelper.getOrCreateDeviceId()
				// now records the send time; timestamp is the value supplied by the caller.
				val now = System.currentTimeMillis()
				// The callback is handed to updateViewer, which answers it; it is not called here.
				useCase.monitoringController.updateViewer(deviceId, MonitoringViewer(uuid , token , locale , id , enabled , now , timestamp), taskCallback)
			}
			is ErrorResult -> taskCallback(ErrorResult(monitoringUuid.exception))
		}
	}
}
