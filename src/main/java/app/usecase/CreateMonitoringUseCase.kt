/*
 * Creates a timed monitoring through the shared SyncMonitoringUseCase's controller and, only on
 * success, runs a fixed chain of follow-up steps on that use case's helpers and repositories. The
 * new Monitoring's contact ids go to the controller, server contact controller and repository, and
 * the monitoring itself goes to both alarm providers, the controller and the monitoring
 * repository. The callback gets the controller's result unchanged, whether it succeeded or failed.
 */
package app.usecase

import app.model2.Destination
import app.model2.Monitoring
import app.model2.ServerContactId
import app.result.Result
import app.result.SuccessResult
import app.domain.Logger2.LogLevel

class CreateMonitoringUseCase(
    private val useCase: SyncMonitoringUseCase,
    private val contacts: List<ServerContactId>, private val duration: Int?, private val startedAt: Long?,
    private val destination: Destination?
) : ((Result<Monitoring>) -> Unit) -> Unit {
    override fun invoke(
        taskCallback: (Result<Monitoring>) -> Unit
    ) {
        // A null duration is sent as 0, while a null start time or destination is passed through
        // as null.
        val result = useCase.monitoringController.createTimedMonitoring(
            contacts,
            duration ?: 0,
            startedAt,
            destination
        )
        // An error result skips every step below and goes straight to the callback. An exception
        // thrown by any step stops the later steps and the callback.
        if (result is SuccessResult) {
            val m = result.value
            // The metric counts the requested contacts, so three contacts record 3 even if the
            // created monitoring lists different ids.
            useCase.tracker.count(LogLevel.METRIC, contacts.size)
            useCase.tracker.info(
                "CreateMonitoringUseCase",
                "Created monitoring " + m.idValue
            )
            useCase.monitoringController.saveContacts(m.contactIds)
            useCase.pushNotificationHelper.start()
            useCase.serverContactController.incrementMonitoringCounts(m.contactIds)
            useCase.serverContactController.setMonitorFlags(m.contactIds)
            useCase.serverContactsRepository.clearContacts()
            useCase.deterrenceAlarmProvider.start(m)
            useCase.emergencyAlarmProvider.onLocation(m)
            useCase.widgetHelper.onAlertChanged(true)
            useCase.monitoringController.setMonitoring(m)
            useCase.wakeUpsPingHelper.start()
            useCase.monitoringRepository.saveLocation(m)
        }
        taskCallback(result)
    }
}
