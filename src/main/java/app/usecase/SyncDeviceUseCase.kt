/*
 * Holds the controllers and preferences used by ReportSettingTask.
 */
package app.usecase

import app.api.MonitoringController
import app.api.SettingsApi
import app.storage.LocalDataStore as Preferences

class SyncDeviceUseCase(
	val monitoringController: MonitoringController,
	val sharedPreferencesHelper: Preferences,
	val deviceController: SettingsApi
) : BaseUseCase2<Unit>() {
	/**
	 * False, so HandleErrorTask forwards errors even when the cancellation count no longer
	 * matches.
	 */
	override val isCancelable: Boolean get() = false
}
