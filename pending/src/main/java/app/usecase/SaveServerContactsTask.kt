/*
 * Saves a fixed list of server contacts through the use case's contact controller and hands the
 * outcome to the given callback.
 */
package app.usecase

import app.model2.ServerContact
import app.result.Result

class SaveServerContactsTask(
    val useCase: ServerContactsTask,
    val contacts: List<ServerContact>
) : ((Result<Unit>) -> Unit) -> Unit  {
    override fun invoke(taskCallback: (Result<Unit>) -> Unit) {
        useCase.serverContactController.saveServerContacts(contacts, taskCallback)
    }
}
