package app.usecase

/**
 * Stores the current wall-clock time in milliseconds as the alarm reminder received time, then
 * completes with Unit.
 */
class SaveLastSyncTimeUseCase(private val useCase: StopMonitoringUseCase) : ((Unit) -> Unit) -> Unit {
    override fun invoke(taskCallback: (Unit) -> Unit) {
        useCase.monitoringController.setAlarmReminderReceivedTime(System.currentTimeMillis())
        taskCallback(Unit)
    }
}
