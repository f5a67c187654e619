/*
 * Declares a Boolean use case whose monitoring controller CheckSplashFreshTask reads.
 */
package app.usecase

import app.api.MonitoringController

class CheckRecentLaunchUseCase(
	val monitoringController: MonitoringController
) : BaseUseCase<Boolean>()
