/*
 * Declares a Unit use case holding the settings API used for the splash counter.
 */
package app.usecase

import app.api.SettingsApi

class IncreaseSplashCounterUseCase(
	val deviceController: SettingsApi
) : BaseUseCase<Unit>()
