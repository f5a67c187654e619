/*
 * Sends the app download invitation to the chosen contacts over the channel the user picked. Each
 * contact's msisdn is wrapped as a MainPhone, and the download URL is formatted into the
 * notification message body.
 */
package app.home

import app.model2.DeviceContact
import app.model2.MainPhone
import app.ui.components.AddContactDialogFragment.ContactChannel
import com.evtadex.sister.R

class ShareChoiceLambda(
		val owner: ContactsSyncFragment,
		val contacts: List<DeviceContact>
) : Function1<ContactChannel, Unit> {
	override fun invoke(p1: ContactChannel) {
		val contactsPhones = contacts.map { MainPhone(it.msisdn) }
		val message = owner.getString(R.string.url_download_sister).let {
			owner.getFormattedString(R.string.notification_new_messagebody, it)
		}
		owner.logger.debug("ContactsFullScreenPresenter", "Asking to share $message with $contactsPhones")
		// WhatsApp and SMS both go through contactsNavigator, and either one shows a generic error
		// when it reports failure; any other channel does nothing.
		when (p1) {
			ContactChannel.WHATSAPP -> {
				if (!owner.contactsNavigator.shareViaWhatsapp(
								owner.hostActivity,
								contactsPhones, message
						)
				) {
					owner.view!!.showErrorRes(R.string.error_generic)
				}
			}
			ContactChannel.SMS -> {
				if (!owner.contactsNavigator.shareBySms(owner.hostActivity, contactsPhones, message)) {
					owner.view!!.showErrorRes(R.string.error_generic)
				}
			}
			else -> {
			}
		}
	}
}
