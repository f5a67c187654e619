package app.home

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.extensions.putChannelBlock
import app.model2.DeviceContact
import app.model2.ServerContact
import app.result.ErrorResult
import app.result.Result
import app.result.SuccessResult
import app.ui.components.AddContactDialogFragment

/**
 * Takes the server's answer to adding the picked device contacts. On success the selection is
 * cleared, the refreshed list becomes the favourites and the added contacts without the app are
 * offered an invitation by WhatsApp or SMS; an error is shown.
 */
class ContactsLoadedHandler(
    private val presenter: ContactsSyncFragment,
    private val contacts: List<DeviceContact>
) : (Result<List<ServerContact>>) -> Unit {

    override fun invoke(result: Result<List<ServerContact>>) {
        when (result) {
            is SuccessResult -> {
                val view = presenter.view!!
                view.category.clearSelection()
                presenter.updateContacts(result.value)
                presenter.updateAddButton()
                val withoutApp = contacts.filter { contact ->
                    result.value.any { server ->
                        server.hasAppInstalled != true && server.phones.any { it.msisdn == contact.msisdn }
                    }
                }
                if (withoutApp.isNotEmpty()) {
                    AddContactDialogFragment().apply {
                        arguments = Bundle().apply {
                            putChannelBlock("button_action", presenter.createChannel(ShareChoiceLambda(presenter, withoutApp)))
                            putBoolean("is_whatsapp_enabled", presenter.contactsNavigator.isWhatsappInstalled())
                        }
                    }.show((view as Fragment).childFragmentManager, null)
                }
            }
            is ErrorResult -> presenter.view!!.showException(result.exception)
        }
    }
}
