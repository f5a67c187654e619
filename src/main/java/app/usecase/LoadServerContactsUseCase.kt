package app.usecase

import app.api.AlertsApi
import app.api.MonitoringController
import app.model2.ServerContact
import app.model2.ServerContactId
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

/**
 * Loads server contacts, passing the force flag through, inside the inherited execute block and
 * converts any exception into an ErrorResult. On success, when the widget state says remote
 * monitoring is not active, each contact's isMonitor flag is rewritten in place from the locally
 * checked id set. Otherwise the flags from the server are kept.
 */
class LoadServerContactsUseCase(
    private val serverContactController: AlertsApi,
    private val monitoringController: MonitoringController
) :
    BaseUseCase2<List<ServerContact>>() {
    /**
     * force defaults to false and is handed to getContacts unchanged.
     */
    fun loadServerContacts(force: Boolean = false, callback: (Result<List<ServerContact>>) -> Unit) {
        execute(callback) {
            it(run {
                try {
                    SuccessResult(serverContactController.getContacts(force).value)
                } catch (e: Exception) {
                    ErrorResult(e)
                }
            }.also { result ->
                if (result is SuccessResult) {
                    val all = result.value
                    val widgetState = monitoringController.widgetState
                    val local = widgetState.isRemoteMonitoringForWidgetActive
                    val localContacts = widgetState.monitoringContactLocalCheckIds
                    // Flag each contact by whether its id is in the locally checked set
                    if (!local) {
                        for (contact in all) {
                            contact.isMonitor = ServerContactId.of(contact.contactId) in localContacts
                        }
                    }
                }
            })
        }
    }
}
