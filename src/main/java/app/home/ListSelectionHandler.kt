/*
 * Keeps the numbers, title and optional dismiss callback for a WhatsappOrSmsDialog choice. When
 * invoked, it queues an ActivationCheckAction that reads them.
 */
package app.home

import app.model2.PhoneNumber
import app.ui.dialog.WhatsappOrSmsDialog

class ListSelectionHandler(
    val owner: HomePresenter,
    val items: List<PhoneNumber>,
    val title: String,
    val onDismiss: (() -> Unit)?
) : (WhatsappOrSmsDialog) -> Unit {
    override fun invoke(it: WhatsappOrSmsDialog) {
        owner.lifecycleQueue.queueTask(ActivationCheckAction(this))
    }

}
