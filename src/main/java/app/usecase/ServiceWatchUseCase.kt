/*
 * Declares a use case producing one of three service-check outcomes. It holds the storage,
 * availability and event APIs, plus a nullable semaphore and a nullable retry count, both null at
 * construction.
 */
package app.usecase

import app.api.StorageApi
import app.usecase.ServiceWatchUseCase.ServiceCheckResult
import e.a.c.util.EventBus
import app.provider.AvailabilityCheck
import java.util.concurrent.Semaphore

class ServiceWatchUseCase(
    val appController: StorageApi,
    val accessibilityProvider: AvailabilityCheck,
    val eventHelper: EventBus,
) : BaseUseCase<ServiceCheckResult>() {

    var semaphore: Semaphore? = null
    var retryCount: Int? = null

    enum class ServiceCheckResult {
        SHOULD_ASK_USER, SERVICE_IS_ON_BUT_DEAD, NO_ACTION
    }
}
