package app.usecase

import app.api.MonitoringController
import e.a.c.util.Preferences

class StartMonitoringUseCase(
    val monitoringController: MonitoringController,
    val sharedPreferencesHelper: Preferences
) : BaseUseCase2<Unit>() {
    /**
     * Reports itself to the base use case as not cancelable.
     */
    override fun isCancelable() = false
}
