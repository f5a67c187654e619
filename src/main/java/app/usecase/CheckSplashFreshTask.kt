package app.usecase

class CheckSplashFreshTask(private val useCase: CheckRecentLaunchUseCase) : ((Boolean) -> Unit) -> Unit {
	override operator fun invoke(taskCallback: (Boolean) -> Unit) {
		val lastLaunch = useCase.monitoringController.getAlarmReminderDueTime()
		val previousLaunch = useCase.monitoringController.getAlarmReminderReceivedTime()
		// Fresh: launched within the last minute, more than two minutes after the previous launch
		if (kotlin.math.abs(System.currentTimeMillis() - lastLaunch) < 60_000L && kotlin.math.abs(lastLaunch - previousLaunch) > 120_000L)
			taskCallback(true)
		else taskCallback(false)
	}
}
