/*
 * Dialog callback that ignores the dialog it receives and queues a RequestPermissionAction,
 * wrapping this callback, on the presenter's lifecycle queue.
 */
package app.home

import app.model2.PhoneNumber
import app.ui.dialog.WhatsappOrSmsDialog

class ContactsCallback(val presenter: HomePresenter, val contacts: List<PhoneNumber>,
                       val name: String) : Function1<WhatsappOrSmsDialog, Unit> {
    override fun invoke(it: WhatsappOrSmsDialog) {
        presenter.lifecycleQueue.queueTask(RequestPermissionAction(this))
    }
}
