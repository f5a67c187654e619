package app.usecase

import app.api.MonitoringController
import e.a.c.util.FileStore

class MonitoringUseCase2(
        private val monitoringController: MonitoringController,
    private val domainBitmapHelper: FileStore
) : BaseUseCase2<Unit>() {

    /**
     * Serialized, so BaseUseCase2 makes each run wait on its one-permit semaphore.
     */
    override fun isSerialized(): Boolean {
        return true
    }
}
