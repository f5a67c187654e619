/*
 * Reads one server contact by id and delivers it as a SuccessResult. Any Exception thrown by
 * getContact or by reading its value becomes an ErrorResult, so either outcome reaches the
 * callback once.
 */
package app.usecase

import app.model2.ServerContact
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult

class ReadContactTask(
    private val useCase: ServerContactSyncUseCase,
    private val contactId: String
) : ((Result<ServerContact>) -> Unit) -> Unit {

    override fun invoke(taskCallback: (Result<ServerContact>) -> Unit) {
        val result: Result<ServerContact> = try {
            SuccessResult(
                useCase.serverContactController.getContact(contactId).value
            )
        } catch (ex: Exception) {
            ErrorResult(ex)
        }
        taskCallback(result)
    }
}
