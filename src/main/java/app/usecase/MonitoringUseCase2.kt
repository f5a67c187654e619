/*
 * Unit-result use case whose runs are serialized by the base class semaphore.
 */
package app.usecase

import app.api.MonitoringController
import e.a.c.util.FileStore

class MonitoringUseCase2(
        val monitoringController: MonitoringController,
    val fileStore: FileStore
) : BaseUseCase2<Unit>() {

    override val isSerialized: Boolean
        get() = true
}
