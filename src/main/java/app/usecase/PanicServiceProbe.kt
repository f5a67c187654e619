/*
 * Checks the panic service and reports a ServiceCheckResult. When the service is available, it
 * pings it over the event bus and waits briefly for PanicPongHandler to store the reply in
 * retryCount. A matching reply gives NO_ACTION, and anything else gives SERVICE_IS_ON_BUT_DEAD.
 * When the service is unavailable, it decides whether to ask the user.
 */
package app.usecase

import com.evtadex.domain.PanicButtonServicePingEvent
import shared.text.LogMessageBuilder
import java.util.Random
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

class PanicServiceProbe internal constructor(
        private val useCase: ServiceWatchUseCase,
        private val forceCheck: Boolean) :
    Function1<(ServiceWatchUseCase.ServiceCheckResult) -> Unit, Unit> {

    override fun invoke(taskCallback: (ServiceWatchUseCase.ServiceCheckResult) -> Unit) {
        val result: ServiceWatchUseCase.ServiceCheckResult

        val enabled = useCase.accessibilityProvider.isAvailable()
        if (enabled) {

            useCase.appController.setEnabled(true)
            // Releasing any earlier semaphore frees a probe still waiting on it before the
            // semaphore is replaced.
            if (useCase.semaphore != null) {
                useCase.semaphore!!.release()
            }
            useCase.retryCount = null
            // retryCount is cleared and a zero-permit semaphore is created before subscribing. A
            // stale reply therefore cannot pass, and tryAcquire blocks until a pong releases it.
            useCase.semaphore = Semaphore(0)
            useCase.eventHelper.subscribe(useCase,
                    PanicButtonServicePingEvent::class.java.simpleName,
                    PanicPongHandler(useCase))

            // The service is expected to answer the ping with randomValue + 1
            val random = Random()
            val randomValue = random.nextInt()
            LogMessageBuilder.logWithValue("Testing panic service with randomValue ", randomValue, useCase.tracker, "IsTimeToShowAccessibilityDialogUseCase")

            useCase.eventHelper.send(PanicButtonServicePingEvent::class.java.simpleName, PanicButtonServicePingEvent(true, randomValue))

            if (useCase.semaphore != null) {
                // The wait ends after 200 ms even with no reply. The tryAcquire result is ignored,
                // and retryCount alone decides the outcome.
                useCase.semaphore!!.tryAcquire(200L, TimeUnit.MILLISECONDS)
            }
            useCase.tracker.info("IsTimeToShowAccessibilityDialogUseCase", LogMessageBuilder.startMessage("Tested panic service, is responding ").append(useCase.retryCount).toString())

            // For randomValue 41, only a reply of 42 passes. At Int.MAX_VALUE the expected value
            // wraps to Int.MIN_VALUE.
            result = if (useCase.retryCount != null && useCase.retryCount == randomValue + 1) {
                ServiceWatchUseCase.ServiceCheckResult.NO_ACTION
            } else {
                ServiceWatchUseCase.ServiceCheckResult.SERVICE_IS_ON_BUT_DEAD
            }
        } else {
            // If the service was recorded as enabled, it is now recorded as disabled, the version
            // is set to 1 and the user is asked at once. Otherwise the user is asked only when
            // frameCount is a multiple of 10, such as 0 or 20 but not 7.
            val ask: Boolean = if (useCase.appController.isEnabled()) {
                useCase.appController.setEnabled(false)
                useCase.appController.setVersion(1)
                true
            } else {
                useCase.appController.frameCount % 10 == 0
            }

            // forceCheck asks the user regardless of the frameCount rule.
            result = if (ask || forceCheck) {
                ServiceWatchUseCase.ServiceCheckResult.SHOULD_ASK_USER
            } else {
                ServiceWatchUseCase.ServiceCheckResult.NO_ACTION
            }
        }
        taskCallback(result)

    }
}
