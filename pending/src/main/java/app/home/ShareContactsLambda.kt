/*
 * Keeps the contacts and message to share; when the dialog fires, it posts a ShareContactsTask
 * built from itself to the presenter's mainThread.
 */
package app.home

import app.model2.DeviceContact
import app.ui.dialog.WhatsappOrSmsDialog

class ShareContactsLambda(
		val owner: HomePresenter,
		val contacts: List<DeviceContact>,
		val message: String
) : Function1<WhatsappOrSmsDialog, Unit> {
	override fun invoke(p1: WhatsappOrSmsDialog) {
		owner.mainThread.post(ShareContactsTask(this))
	}
}
