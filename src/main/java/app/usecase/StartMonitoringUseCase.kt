/*
 * Declares a use case with a Unit result that holds monitoring and preference access and is marked
 * non-cancelable.
 */
package app.usecase

import app.api.MonitoringController
import app.storage.LocalDataStore as Preferences

class StartMonitoringUseCase(
    val monitoringController: MonitoringController,
    val sharedPreferencesHelper: Preferences
) : BaseUseCase2<Unit>() {
    override val isCancelable = false
}
