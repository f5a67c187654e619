/*
 * Starts an emergency alert for an optional location and answers the caller through the event bus
 * rather than directly. It subscribes a listener for the finished event, stores the task callback
 * in finishCallback, then publishes a started event. On success it starts pings, finishes the
 * monitoring repository, stops the provider, and sets the shortcut and widget to the active-alarm
 * state before publishing a success finished event. On error it publishes the finished event with
 * the exception. The listener forwards that event to finishCallback and unregisters itself.
 */
package app.usecase

import app.api.MonitoringController
import app.model2.EmergencyState
import app.model2.GeoPoint
import app.provider.LocationListener
import app.repository.MonitoringRepository
import app.result.ErrorResult
import app.result.SuccessResult
import e.a.c.util.EventBus
import e.a.c.util.Monitor
import e.a.c.util.StateListener
import e.a.c.util.Starter
import com.evtadex.domain.CreateAlertFinishedEvent
import com.evtadex.domain.CreateAlertStartedEvent

class CreateAlertUseCase(
    private val monitoringController: MonitoringController,
    private val eventHelper: EventBus,
    private val emergencyAlarmProvider: LocationListener,
    private val appShortcutHelper: StateListener,
    private val widgetHelper: Monitor,
    private val wakeUpsPingHelper: Starter,
    private val monitoringRepository: MonitoringRepository
) : BaseUseCase<CreateAlertFinishedEvent>() {

    /**
     * Overwritten with the current task callback on every createAlert and read by the bus
     * listener.
     */
    var finishCallback: ((CreateAlertFinishedEvent) -> Unit)? = null

    fun createAlert(location: GeoPoint?, callback: (CreateAlertFinishedEvent) -> Unit) {
        execute(callback) {
            // The task callback is answered once the finished event comes back through the event bus
            val eventListener = {
                finishEvent: CreateAlertFinishedEvent ->
                finishCallback?.invoke(finishEvent)
                eventHelper.unregister(this)
            }
            // Subscribes before either event is sent, so the listener is already registered when
            // the finished event goes out.
            eventHelper.subscribe(this, CreateAlertFinishedEvent::class.java.simpleName, eventListener)
            finishCallback = it
            // One timestamp is shared by the started and finished events.
            val eventTime = System.currentTimeMillis()
            eventHelper.send(CreateAlertStartedEvent::class.java.simpleName, CreateAlertStartedEvent(eventTime))
            val result = monitoringController.startEmergency(location)
            // If startEmergency returns neither SuccessResult nor ErrorResult, no finished event
            // is sent and the callback is not answered.
            if (result is SuccessResult) {
                val alert = result.value
                wakeUpsPingHelper.start()
                monitoringRepository.onFinish()
                emergencyAlarmProvider.onStop()
                appShortcutHelper.updateAlarmShortcut(true)
                widgetHelper.setEmergencyWidgetState(EmergencyState.TAP_TO_STOP)
                eventHelper.send(CreateAlertFinishedEvent::class.java.simpleName, CreateAlertFinishedEvent(SuccessResult(alert), eventTime))
            } else if (result is ErrorResult) {
                val error = result.exception
                eventHelper.send(CreateAlertFinishedEvent::class.java.simpleName, CreateAlertFinishedEvent(ErrorResult(error), eventTime))
            }
        }
    }
}
