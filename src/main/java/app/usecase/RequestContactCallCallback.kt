/*
 * Logs a described form of the phone number, then asks the alerts API to have that contact call
 * back. The API's Result is passed to the callback unchanged.
 */
package app.usecase

import app.model2.ServerContactId
import app.result.Result

internal class RequestContactCallCallback(private val task: RequestContactCallUseCase,
                                          private val phoneNumber: String) : (( (Result<Unit>) -> Unit ) -> Unit ) {

    override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
        task.tracker.debug("RequestContactCallUseCase", "Requesting ${ServerContactId.describe(phoneNumber)} to call us")
        taskCallback.invoke(task.serverContactController.requestContactCall(phoneNumber))
    }

}
